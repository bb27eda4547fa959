// Stand-in for xUtils' DbException, which no registry here serves: a checked exception for any
// failed database operation.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
