/*
 * Reads the command line's arguments.
 */
package cli;

import java.util.Arrays;

/**
 * Answers whether one exact argument appears anywhere on the command line, compared as whole,
 * case-sensitive strings.
 */
public class ArgumentParser {

    private final String[] args;

    public ArgumentParser(String[] args) {
        this.args = args;
    }

    public boolean hasFlag(String flag) {
        return Arrays.asList(args).contains(flag);
    }
}
