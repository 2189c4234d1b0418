package unnamed;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.presentation.GenericLinkedView;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StructureParser
{
    public StructureParser(Element element) throws ParseException
    {
        name = XmlUtil.getString(element, strings[6]);
        type = XmlUtil.getString(element, strings[17]);
        order = XmlUtil.getInteger(element, strings[2]);
        structures = new ArrayList<>();
        for (Element groupElement : XmlUtil.findChildren((Node) element, strings[9]))
        {
            StructureGroup se = new StructureGroup();
            se.name = XmlUtil.getString(groupElement, strings[34]);
            se.structures = new ArrayList<>();
            for (Element child : XmlUtil.findChildren((Node) groupElement, strings[32]))
            {
                String childType = XmlUtil.getString(child, strings[8]);
                try
                {
                    if (childType.equals(strings[31]))
                    {
                        se.structures.add(new GenericLinkedView.ListStructureType(XmlUtil.getString(child, strings[27]), XmlUtil.getString(child, strings[25]), XmlUtil.getString(child, strings[15]), "", XmlUtil.getString(child, strings[10]), "", XmlUtil.getString(child, strings[13]), null));
                    }
                    else if (childType.equals(strings[24]))
                    {
                        se.structures.add(new GenericLinkedView.ArrayStructureType(XmlUtil.getString(child, strings[1]), XmlUtil.getString(child, strings[35]), XmlUtil.getString(child, strings[7]), XmlUtil.getString(child, strings[4]), "", null));
                    }
                    else if (childType.equals(strings[18]))
                    {
                        se.structures.add(new GenericLinkedView.HashTableStructureType(XmlUtil.getString(child, strings[26]), XmlUtil.getString(child, strings[3]), XmlUtil.getString(child, strings[23]), XmlUtil.getString(child, strings[16]), XmlUtil.getString(child, strings[5]), XmlUtil.getString(child, strings[0]), XmlUtil.getString(child, strings[20]), null));
                    }
                    else if (childType.equals(strings[14]))
                    {
                        se.structures.add(new GenericLinkedView.BinaryTreeStructureType(XmlUtil.getString(child, strings[29]), XmlUtil.getString(child, strings[12]), XmlUtil.getString(child, strings[22]), XmlUtil.getString(child, strings[5]), XmlUtil.getString(child, strings[21]), XmlUtil.getString(child, strings[28]), XmlUtil.getString(child, strings[19]), XmlUtil.getString(child, strings[20]), XmlUtil.getString(child, strings[11]), XmlUtil.getString(child, strings[33]), XmlUtil.getString(child, strings[30]), null));
                    }
                }
                catch (ParseException e)
                {
                    throw e;
                }
            }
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
            String x = s.substring(i, i + inpLen);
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
                x = s.substring(i, i + inpLen);
                y = 0;
            }
        }
    }

    private static char[] toXorChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2) chars[0] ^= 0x4b;
        return chars;
    }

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
