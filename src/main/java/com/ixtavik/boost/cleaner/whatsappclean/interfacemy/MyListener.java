/*
 * Declares a single no-argument callback, setList, for implementers to supply.
 */
package com.ixtavik.boost.cleaner.whatsappclean.interfacemy;

public interface MyListener {
    void setList();
}
