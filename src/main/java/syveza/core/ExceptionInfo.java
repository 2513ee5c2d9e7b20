package syveza.core;

/**
 * Lets an exception tell TraceMgr whether to print its stack and which nested exception to log.
 */
public interface ExceptionInfo
{
    /**
     * Tests whether the stack trace should be logged.
     *
     * @return boolean - true or false.
     */
    public boolean traceStack();

    /**
     *
     * @return Throwable - nested exception that should be logged as well.
     */
    public Throwable getNestedException();
}
