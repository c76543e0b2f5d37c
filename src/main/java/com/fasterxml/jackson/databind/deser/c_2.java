package com.fasterxml.jackson.databind.deser;

import com.fasterxml.jackson.databind.deser.impl.x;

public abstract class c_2 extends x
{
    public Object c;

    /**
     * Both superclass arguments are null; c starts as null.
     */
    protected c_2() { super(null, null); }
}
