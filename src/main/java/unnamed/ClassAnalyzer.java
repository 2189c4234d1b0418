/*
 * Scans the source with a NestedScanner and passes the scan result to a ClassInfoCollector, then
 * returns that collector's ParseResult. A ScanFailure does not propagate; its message is added as
 * an error on the same result.
 */
package unnamed;

import java.util.EnumSet;

public class ClassAnalyzer {

    public static ParseResult analyze(DefaultCharsets charsets, char[] source, int start, String sourceName, String className, EnumSet<AnalysisOption> options) {
        LexMode parseOpt;
        // The ENTRIES option makes the scanner use LexMode.INFO2; without it, INFO is used.
        if (options.contains(AnalysisOption.ENTRIES)) {
            parseOpt = LexMode.INFO2;
        } else {
            parseOpt = LexMode.INFO;
        }
        NestedScanner parser = new NestedScanner(charsets, source, start, sourceName, parseOpt);
        ClassInfoCollector handler = new ClassInfoCollector(source, className);
        try {
            parser.scan().accept(handler);
        } catch (ScanFailure sx) {
            handler.getResult().addError(ExceptionMessages.messageOf(sx));
        }
        return handler.getResult();
    }
}
