package unnamed;

/**
 * The kind of the arguments in a BoundArguments.
 */
interface ArgumentType
{
}
