// Stand-in for easemob's EMError: the error codes the callers test.
package com.easemob;

public class EMError {
    public static final int CONNECTION_CONFLICT = -1014;
    public static final int USER_REMOVED = -1023;
}
