package nntp.config2;

/** A class of exceptions relating to anything about configurations or settings */
public class ConfigException extends Exception
{

    private static final long serialVersionUID = 2397239945862651137L;

    public ConfigException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ConfigException(Throwable cause)
    {
        super(cause);
    }

    public ConfigException(String message)
    {
        super(message);
    }

    public ConfigException()
    {
    }

}
