/*
 * Builds a Scope from a DOM Element or from a list of names, and offers string helpers for names,
 * aliases and file names.
 */
package unnamed;

import java.util.List;

import solsavo.viewer.jgrdi.Scope;

import org.w3c.dom.Element;

public interface ScopeResolver {
    Scope fromElement(Element elem) throws ParseException;

    Scope fromPath(List<String> names) throws LookupException;

    List<String> getNames();

    int getLevel();

    boolean isValid(String name);

    String normalize(String fileName);

    String resolveAlias(String name);

    String unqualify(String piece);
}
