// Stand-in for the xUtils library (not served by any registry): a failed database operation.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
