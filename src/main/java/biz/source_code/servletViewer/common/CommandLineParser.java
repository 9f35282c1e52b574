package biz.source_code.servletViewer.common;

/**
 * Walks the command-line arguments token by token.
 */
public class CommandLineParser
{
    /**
     * Thrown for an invalid command line. Unchecked, so callers need not declare it.
     */
    public static class CommandLineException extends RuntimeException
    {
        private static final long serialVersionUID = 1L;

        public CommandLineException (String msg) {
            super(msg);
        }
    }

    private String[] argv;
    private int tokenIndex;
    private int parameterCount;

    public CommandLineParser (String[] argv) {
        this.argv = argv;
    }

    /**
     * True when no token is left.
     */
    public boolean eol() {
        return tokenIndex >= argv.length;
    }

    /**
     * True when the current token starts with "-".
     */
    public boolean isSwitch() {
        return !eol() && argv[tokenIndex].startsWith("-");
    }

    /**
     * Uses up the current token if it equals s.
     * 
     * @return True if the current token equals s
     */
    public boolean check (String s) {
        if (eol() || !argv[tokenIndex].equals(s)) return false;
        tokenIndex++;
        return true;
    }

    /**
     * Returns the current token without using it up.
     */
    public String getToken() {
        return eol() ? null : argv[tokenIndex];
    }

    public void skipToken() {
        if (!eol()) tokenIndex++;
    }

    public int getNoOfTokens() {
        return argv.length;
    }

    /**
     * Returns and uses up the current token.
     */
    public String nextArg() {
        if (eol()) throw new CommandLineException("Missing argument at the end of the command line.");
        return argv[tokenIndex++];
    }

    public int nextArgInt() {
        String s = nextArg();
        try {
            return Integer.parseInt(s);
        }
        catch (NumberFormatException e) {
            throw new CommandLineException("Invalid numeric argument \"" + s + "\".");
        }
    }

    /**
     * Returns 0 for the first positional parameter, 1 for the second, and so on.
     */
    public int nextParameterPosition() {
        return parameterCount++;
    }
}
