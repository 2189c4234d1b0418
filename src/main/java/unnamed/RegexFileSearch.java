package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//---------------------------------------------------------------------------

public class RegexFileSearch extends Thread {

//---------------------------------------------------------------------------

   private final List<FileEncoding> files;
   private final Pattern pttn;
   private final int maxMatches;
   private final QueueBuffer reporter;
   private final Charset defaultCharset;
   private final int mode;
   private final boolean normalize;
   private static final int MAX_LINE_LENGTH = 80;

//---------------------------------------------------------------------------

   public RegexFileSearch(Collection<? extends File> fileList, Pattern pttn, boolean normalize, int max, QueueBuffer reporter, String defaultCharset, int mode) {

      this.pttn = pttn;
      this.normalize = normalize;
      this.maxMatches = max;
      this.reporter = reporter;
      this.mode = mode;
      this.files = new ArrayList<>(fileList.size());
      this.defaultCharset = defaultCharset == null ? DefaultCharsets.getDefaultCharset() : Charset.forName(defaultCharset);

      FileEncoding ourFile;
      Charset cs;
      for (File f : fileList) {
         ourFile = new FileEncoding();
         ourFile.file = f;
         cs = DisplayOptions.charsetOf(f);
         ourFile.charset = cs;
         files.add(ourFile);
         }
      }

//---------------------------------------------------------------------------

   @Override
   public void run() {
      boolean cancelled = false;
      int count = 0;
      int numFiles = 0;

      for (FileEncoding entry : files) {
         if (reporter.open)
            return;

         File f = entry.file;

         Charset cs = entry.charset;
         if (cs == null)
            cs = CharsetDetector.detectCharset(f);

         if (cs == null)
            cs = defaultCharset;

         String fileName = f.getAbsolutePath();

         LineBuffer buffer = FileUtils.readText(f, cs);

         if (buffer.getLabel() != null && buffer.isLocked()) {
            cs = StandardCharsets.ISO_8859_1;

            buffer = FileUtils.readText(f, cs);
            }

         if (buffer.getLabel() != null) {
            reporter.add(messages[9] + fileName + messages[8] + buffer.getLabel()+"", entry.charset);
            continue;
            }

         ++numFiles;

         if (normalize)
            buffer.normalizeNewlines();

         char[] chars = buffer.getChars();
         int length = buffer.getLength();

         if (length == 0)
            continue;

         int[] lineStarts = new int[StringUtil2.countLines(chars,length) + 1];
         lineStarts[0] = 0;
         int lineNum = 1;

         for (int i=0; i<length; ++i)
            if ((chars[i] == '\n') || (chars[i] == '\r')) {
               if (chars[i] == '\r' && (i+1)<length && chars[i + 1] == '\n')
                  ++i; // 2 chars at end of line

               lineStarts[lineNum++] = i + 1;
               }

         lineStarts[lineNum] = (length) + 10;

         Matcher mr = pttn.matcher(new String(chars,0,length));

         int[] num = new int[1];

         while (true) {
            try {
               if (!mr.find())
                  break;
               }
            catch (java.lang.StackOverflowError soe) {
               reporter.add(messages[10] + fileName +
                            messages[11], cs);
               cancelled = true;
               break;
               }

            if (reporter.open)
               return;
            if (reportMatches(mr, lineStarts, chars, fileName, entry.charset, num)) {
               cancelled = true;
               break;
               }
            ++count;
            }
         }

      reporter.add("", null);

      String qualifier = (numFiles == 1) ? messages[6] : messages[12];

      String modeLabel = (mode == 1) ? messages[7] : messages[2];

      String cancelNote = (cancelled) ? "" : "";

      String singular0 = messages[4];
      String plural0 = messages[14];

      String matchLabel = (count == 1) ? singular0 : plural0;
      reporter.add(messages[0] + numFiles + qualifier + mode + modeLabel + count + cancelNote + matchLabel, null, 4, false);
      reporter.flushing = true;
      }

//---------------------------------------------------------------------------

   private boolean reportMatches(MatchResult mr,
                                 int[] lineStarts,
                                 char[] chars,
                                 String fileName,
                                 Charset cs,
                                 int[] count) {
      int idx2 = mr.groupCount();

      for (int i=((idx2 == 0) ? 0 : 1); i<(idx2+1); ++i) {
         if (reporter.open)
            return true;

         if (mr.start(i) >= 0) {
            int startIdx_j = mr.start(i);
            int endIdx = mr.end(i);

            if (startIdx_j != -1) {
               ++count[0];

               if (count[0] > maxMatches && maxMatches > 0) {
                  reporter.add(messages[5] + maxMatches + messages[1], null);
                  return true;
                  }

               // line of startIdx_j

               int lineOfStartIdx = LineIndex.lineOf(lineStarts,startIdx_j);

               // col of startIdx_j

               int colOfStartIdx = startIdx_j - lineStarts[lineOfStartIdx];

               // line of endIdx

               int lineOfEndIdx = LineIndex.lineOf(lineStarts,endIdx);

               // col of endIdx

               int colOfEndIdx = endIdx - lineStarts[lineOfEndIdx];

               int startIdx = (startIdx_j - colOfStartIdx);

               boolean truncated = false;
               if (startIdx + 40 < (startIdx_j + 5)) {
                  startIdx = (startIdx_j - 31);
                  truncated = true;
                  }

               int lineLength = 0;
               for (; startIdx + lineLength<chars.length; ++lineLength) {
                  if (lineLength >= MAX_LINE_LENGTH)
                     break;
                  if (chars[startIdx + lineLength] == '\n' || chars[startIdx + lineLength] == '\r')
                     break;
                  }

               String shortLine = new String(chars, startIdx, lineLength);

               if (truncated)
                  shortLine = messages[13]+shortLine;

               reporter.add(fileName+"" + (lineOfStartIdx+1)+"" + (colOfStartIdx+1)+"" + (lineOfEndIdx+1)+"" + colOfEndIdx + messages[3] +shortLine+"", cs);
               }
            }
         }
      return false;
      }

//--------------------------------------------------------------------------

   // Splits a single-character chunk for decoding.
   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1)
         chars[0] ^= 0x1d;
      return chars;
      }

//--------------------------------------------------------------------------

   // Decodes one entry of the encoded string table.
   private static String decode(int seed, char[] chars) {
      for (int i = 0; i < chars.length; ++i) {
         int key;
         switch (i % 7) {
            case 0:
               key = 81;
               break;
            case 1:
               key = 53;
               break;
            case 2:
               key = 99;
               break;
            case 3:
               key = 100;
               break;
            case 4:
               key = 8;
               break;
            case 5:
               key = 70;
               break;
            default:
               key = 29;
               break;
            }
         chars[i] = (char) (chars[i] ^ (seed ^ key));
         }
      return new String(chars).intern();
      }

//--------------------------------------------------------------------------

static {
	String[] decoded = new String[15];
	java.util.Arrays.fill(decoded, "");
	int count = 0;
	String packed = "";
	int length = packed.length();
	char chunkLength = ')';
	int pos = -1;
	outer:
	while (true) {
		int seed = 7;
		++pos;
		String chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
		int part = -1;
		while (true) {
			String value = decode(seed, toChars(chunk));
			if (part == 0) {
				decoded[count++] = value;
				if ((pos += chunkLength) >= length)
					break outer;
				chunkLength = packed.charAt(pos);
				}
			else {
				decoded[count++] = value;
				if ((pos += chunkLength) < length) {
					chunkLength = packed.charAt(pos);
					continue outer;
					}
				// second encoded table
				packed = "";
				length = packed.length();
				chunkLength = '\u0004';
				pos = -1;
				}
			seed = 38;
			++pos;
			chunk = packed.substring(pos, Math.min(pos + chunkLength, packed.length()));
			part = 0;
			}
		}
	messages = decoded;
	}
	private static final String[] messages;
   }
