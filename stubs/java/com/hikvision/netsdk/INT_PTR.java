// Stand-in for the device SDK's int out-parameter holder.
package com.hikvision.netsdk;

public class INT_PTR {
    public int iValue;
}
