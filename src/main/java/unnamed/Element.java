package unnamed;

/**
 * A part of a document: one carries a name, another a text.
 */
interface Element
{
}
