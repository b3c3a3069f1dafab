// Stand-in for wtutils' DbException (outside library): a failed DbUtils operation.
package com.cn.wt.wtutils.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
