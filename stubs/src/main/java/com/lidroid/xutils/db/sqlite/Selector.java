// Stand-in for xUtils' Selector, which no registry here serves: collects an entity type, WHERE
// conditions (values bound as ? parameters) and an ORDER BY for DbUtils.findFirst/findAll.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {
    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();
    private final StringBuilder orderBy = new StringBuilder();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        where.setLength(0);
        args.clear();
        appendCondition(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        appendCondition(column, op, value);
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        if (orderBy.length() > 0) {
            orderBy.append(", ");
        }
        orderBy.append('"').append(column).append('"').append(desc ? " DESC" : " ASC");
        return this;
    }

    private void appendCondition(String column, String op, Object value) {
        where.append('"').append(column).append("\" ");
        if (value == null) {
            // SQL never finds "= NULL"; null is matched with IS / IS NOT.
            where.append("=".equals(op.trim()) ? "IS NULL" : "IS NOT NULL");
        } else {
            where.append(op).append(" ?");
            args.add(String.valueOf(value));
        }
    }

    // The accessors below are read by DbUtils to run the query.

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getSelection() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] getSelectionArgs() {
        return args.isEmpty() ? null : args.toArray(new String[args.size()]);
    }

    public String getOrderBy() {
        return orderBy.length() == 0 ? null : orderBy.toString();
    }
}
