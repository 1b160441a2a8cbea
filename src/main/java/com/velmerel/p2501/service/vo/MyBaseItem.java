/*
 * Holds an immutable pair of a long id and a name, both assigned once in the constructor.
 */
package com.velmerel.p2501.service.vo;

public class MyBaseItem {
    public final long id;
    public final String name;

    public MyBaseItem(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
