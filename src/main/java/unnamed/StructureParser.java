/*
 * Reads one XML element into a name, a type, an order number and a list of StructureGroups. Each
 * matching group child becomes a StructureGroup. Each child of that group becomes a
 * GenericLinkedView list, array, hash-table or binary-tree structure type, chosen by a type value,
 * with the values read through XmlHelper passed to that type's constructor. All element and value
 * names come from a static string table built once when the class loads. Parsing happens entirely
 * in the constructor, so a finished object is complete.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.presentation.GenericLinkedView;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StructureParser
{
    /**
     * Any ParseException from XmlHelper or from the structure constructors propagates, so no
     * partly built parser is returned.
     */
    public StructureParser(Element element) throws ParseException
    {
        name = XmlHelper.getString(element, strings[6]);
        type = XmlHelper.getString(element, strings[17]);
        order = XmlHelper.getInteger(element, strings[2]);
        structures = new ArrayList<>();
        // The cast to Node picks the findChildren overload. Groups are appended in the order
        // findChildren yields them.
        for (Element groupElement : XmlHelper.findChildren((Node) element, strings[9]))
        {
            StructureGroup se = new StructureGroup();
            se.name = XmlHelper.getString(groupElement, strings[34]);
            se.structures = new ArrayList<>();
            for (Element child : XmlHelper.findChildren((Node) groupElement, strings[32]))
            {
                // A child whose type matches none of the four table entries is skipped without
                // error.
                String childType = XmlHelper.getString(child, strings[8]);
                try
                {
                    if (childType.equals(strings[31]))
                    {
                        // The constant arguments fill constructor slots that have no value in the
                        // XML.
                        se.structures.add(new GenericLinkedView.ListStructureType(XmlHelper.getString(child, strings[27]), XmlHelper.getString(child, strings[25]), XmlHelper.getString(child, strings[15]), "", XmlHelper.getString(child, strings[10]), "", XmlHelper.getString(child, strings[13]), null));
                    }
                    else if (childType.equals(strings[24]))
                    {
                        se.structures.add(new GenericLinkedView.ArrayStructureType(XmlHelper.getString(child, strings[1]), XmlHelper.getString(child, strings[35]), XmlHelper.getString(child, strings[7]), XmlHelper.getString(child, strings[4]), "", null));
                    }
                    else if (childType.equals(strings[18]))
                    {
                        // The hash-table and binary-tree branches read the same two table names,
                        // strings[5] and strings[20], for one position each.
                        se.structures.add(new GenericLinkedView.HashTableStructureType(XmlHelper.getString(child, strings[26]), XmlHelper.getString(child, strings[3]), XmlHelper.getString(child, strings[23]), XmlHelper.getString(child, strings[16]), XmlHelper.getString(child, strings[5]), XmlHelper.getString(child, strings[0]), XmlHelper.getString(child, strings[20]), null));
                    }
                    else if (childType.equals(strings[14]))
                    {
                        se.structures.add(new GenericLinkedView.BinaryTreeStructureType(XmlHelper.getString(child, strings[29]), XmlHelper.getString(child, strings[12]), XmlHelper.getString(child, strings[22]), XmlHelper.getString(child, strings[5]), XmlHelper.getString(child, strings[21]), XmlHelper.getString(child, strings[28]), XmlHelper.getString(child, strings[19]), XmlHelper.getString(child, strings[20]), XmlHelper.getString(child, strings[11]), XmlHelper.getString(child, strings[33]), XmlHelper.getString(child, strings[30]), null));
                    }
                }
                catch (ParseException e)
                {
                    throw e;
                }
            }
            // The group is added only after all its children parse, so a failure part-way leaves
            // it out.
            structures.add(se);
        }
    }

    public int getOrder()
    {
        return order;
    }

    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }

    /**
     * Returns the internal mutable list itself, unlike StructureGroup.getStructures, so changes
     * made by a caller show up in this parser.
     */
    public List<StructureGroup> getStructures()
    {
        return structures;
    }

    private final String name;
    private final String type;
    private final int order;
    private final List<StructureGroup> structures;

    private static final String[] strings;

    // Builds the string table from its encoded form
    static
    {
        // Sized for thirty-six entries and filled the same way as in other tables: length-prefixed
        // segments of s are decoded in turn, a second source is read with another seed, and
        // strings is assigned only when that second source ends.
        String[] data = new String[36];
        int ofs = 0;
        String s = "";
        int sLen = s.length();
        int inpLen = 14;
        int i = -1;
        outer:
        for (;;)
        {
            int hashState = 116;
            i++;
            String x = s.substring(i, Math.min(i + inpLen, s.length()));
            int y = -1;
            for (;;)
            {
                String elem = decodeChars(hashState, toXorChars(x));
                switch (y)
                {
                    case 0:
                    {
                        data[ofs++] = elem;
                        i += inpLen;
                        if (i < sLen)
                        {
                            inpLen = s.charAt(i);
                            break;
                        }
                        strings = data;
                        break outer;
                    }
                    default:
                    {
                        data[ofs++] = elem;
                        i += inpLen;
                        if (i < sLen)
                        {
                            inpLen = s.charAt(i);
                            continue outer;
                        }
                        s = "";
                        sLen = "".length();
                        inpLen = 4;
                        i = -1;
                        break;
                    }
                }
                hashState = 104;
                i += 1;
                x = s.substring(i, Math.min(i + inpLen, s.length()));
                y = 0;
            }
        }
    }

    /**
     * Only one-character segments get the extra fixed XOR, and the fresh array from toCharArray is
     * changed in place.
     */
    private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x4b;
        return chars;
    }

    /**
     * Each character is XORed with seed XOR a key chosen by its index modulo 7. For example, index
     * 9 gives 9 % 7 = 2, which uses key 107. The result is interned.
     */
    private static String decodeChars(int seed, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 7)
            {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 6;
                    break;
                case 4:
                    key = 34;
                    break;
                case 5:
                    key = 55;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
}
