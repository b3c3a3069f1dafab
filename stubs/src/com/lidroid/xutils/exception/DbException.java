// Stand-in for xUtils 2.6 (com.lidroid.xutils) DbException: a failed DbUtils operation.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
