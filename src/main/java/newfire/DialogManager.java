/*
 * Runs the story dialog. checkScript, given a rank, tests that rank's trigger scripts against the
 * player and the enemies, and on a hit records which story text to show. startDialog loads that
 * text. drawDialog, called repeatedly, wraps the text into rows no wider than 210 pixels and
 * reveals it one char per call, two rows per page. handleKey finishes the current page, turns
 * pages, and loads the next paragraph or closes the dialog once the last row is shown. All state
 * is static and shared between these calls.
 */
package newfire;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DialogManager {
  /**
   * Trigger scripts indexed by rank; only every fourth slot has one. In a script, the part in
   * parentheses is four '-'-separated ints for the hit test. 's' makes the trigger fire once,
   * because its slot is nulled. 'B' followed by 'y' and digits ties the trigger to that enemy's
   * alive state. '@' plus digits picks the storyLines index.
   */
  private static String[][] scripts = { { "s(120-1235-240-2)@0" },
      null, null, null, { "s(60-160-2-320)@1" },
      null, null, null, { "s(120-1235-2-320)@2" },
      null, null, null, { "s(120-1235-2-320)@3" },
      null, null, null,
      { "s(120-1235-240-2)@4" },
      null, null, null,
      { "s(60-160-2-320)@5" },
      null, null, null,
      { "s(120-1235-2-320)@6" },
      null, null, null,
      { "s(120-1235-2-320)@7" }, null, null, null };
  /**
   * Story texts indexed by a script's '@' number; each has a single newline, at its end, so
   * nextLine returns the whole text and leaves pendingText empty.
   */
  private static final String[] storyLines = {
      "\u9e70\u8eab\u5973\u5996\u9738\u5360\u4e86\u6574\u7247\u7cbe\u7075\u68ee\u6797\uff0c\u4ee4\u8fd9\u91cc\u6b7b\u6c14\u6c89\u6c89\uff0c\u8fde\u6e29\u987a\u7684\u52a8\u7269\u90fd\u53d8\u5f97\u66b4\u623e\u51f6\u731b\uff0c\u770b\u6211\u600e\u4e48\u6536\u62fe\u8fd9\u4e2a\u602a\u7269\u3002\n",
      "\u6ca1\u60f3\u5230\u9694\u4e86\u8fd9\u4e48\u4e45\uff0c\u5deb\u5996\u9057\u8ff9\u53c8\u51fa\u73b0\u4e86\u3002\u6beb\u65e0\u7591\u95ee\uff0c\u5deb\u5996\u4e00\u5b9a\u8eb2\u5728\u8fd9\u91cc\u7684\u67d0\u4e2a\u5730\u65b9\u4f3a\u673a\u5411\u6211\u65bd\u5c55\u5077\u88ad\u3002\n",
      "\u65e0\u8bba\u8ddd\u79bb\u591a\u4e48\u9065\u8fdc\uff0c\u90fd\u80fd\u591f\u542c\u5230\u6df1\u6d77\u5de8\u517d\u90a3\u53ef\u6015\u7684\u5486\u54ee\u58f0\uff0c\u6b7b\u4ea1\u6c99\u6f20\u6614\u65e5\u7684\u7e41\u8363\u666f\u8c61\u5fc5\u987b\u5728\u4eca\u65e5\u6062\u590d\u539f\u6837\u3002\n",
      "\u66fe\u7ecf\u8c61\u5f81\u7740\u6b63\u4e49\u7684\u8fdc\u53e4\u9057\u8ff9\u4e4b\u7f8e\u540d\u5982\u4eca\u4e00\u53bb\u4e0d\u518d\uff0c\u8fdc\u53e4\u4e4b\u738b\u4e5f\u88ab\u5deb\u5996\u6240\u86ca\u60d1\uff0c\u4e0d\u77e5\u6211\u7684\u9b54\u6cd5\u80fd\u5426\u51c0\u5316\u4ed6\u7684\u610f\u8bc6\u3002\n",
      "\u591c\u665a\u7684\u68ee\u6797\u88ab\u4e00\u5c42\u8840\u8165\u7684\u96fe\u6c14\u7b3c\u7f69\uff0c\u8fd9\u91cc\u4e00\u5b9a\u662f\u9ed1\u6697\u5973\u5996\u7684\u9886\u5730\u3002\n",
      "\u4f20\u8bf4\u4e2d\u7684\u5438\u8840\u5bab\u6bbf\u518d\u6b21\u51fa\u73b0\uff0c\u6beb\u65e0\u7591\u95ee\uff0c\u8fd9\u91cc\u7684\u4e00\u5207\u90fd\u662f\u8840\u8165\u5996\u5e1d\u7684\u6770\u4f5c\u3002\n",
      "\u597d\u51b7\u554a\uff0c\u5728\u8fd9\u79cd\u72b6\u6001\u4e0b\u9762\u5bf9\u51b0\u971c\u5de8\u517d\u6050\u6015\u5360\u4e0d\u5230\u4efb\u4f55\u4fbf\u5b9c\u3002\n",
      "\u7ec8\u4e8e\u627e\u5230\u8fd9\u91cc\u4e86\uff0c\u4e00\u5207\u5e55\u540e\u7684\u4e3b\u4f7f\u8005\uff0c\u6bc1\u706d\u90aa\u795e\u7684\u5de2\u7a74\u3002\n"
      };
  /**
   * Index into storyLines set by the last checkScript hit and read by startDialog.
   */
  private static int scriptTarget = 0;
  /**
   * Text not yet shown; the empty string means the dialog closes after the current paragraph.
   */
  private static String pendingText = null;
  private static String currentLine = null;
  /**
   * Rows per page; drawDialog sets it to 2 on every call and handleKey's reset sets it to 0.
   */
  private static int linesPerPage = 0;
  /**
   * Page being shown; page p covers rows p*linesPerPage through p*linesPerPage+linesPerPage-1.
   */
  private static int pageIndex = 0;
  private static int lineIndex = 0;
  private static int charIndex = 0;
  /**
   * Set once the page's last row, or the text's last row, is fully shown; the next key then turns
   * the page instead of skipping the typing.
   */
  private static boolean pageFull = false;
  /**
   * Number of wrapped rows in lines; 0 makes drawDialog wrap currentLine again.
   */
  private static int lineCount = 0;
  private static String[] lines = new String[20];
  private static boolean dialogActive = false;
  private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

  /**
   * Returns true for the first script of this rank whose enemy condition holds and whose rectangle
   * the player hits, storing its '@' target in scriptTarget. A null rank slot, no hit, or any
   * exception gives false; 'bug' only records how far parsing got, for the error print.
   */
  static boolean checkScript(int gameRank) {
    int bug = 0;
    try {
      if (scripts[gameRank] == null) {
        return false;
      }
      for (int i = 0; i < scripts[gameRank].length; i++) {
        String script = scripts[gameRank][i];
        bug = 1;
        if (script != null) {
      String rectStr = null;
      int soloFlag = 0; //0 不是 --- 1 是
      int defeatEnemyNumber = -1;
      boolean defeatIt = false;
      int targetScript = -1;
          bug = 2;
          for (int sIndex = 0; sIndex < script.length(); sIndex++) {
            char c = script.charAt(sIndex);
            bug = 3;
            // Moves sIndex onto the closing ')', so digits and letters inside the rectangle are
            // never read as commands.
            if (c == '(') {
              int sp = sIndex;
              while (script.charAt(sIndex) != ')') {
                sIndex++;
              }
              bug = 4;
              rectStr = script.substring(sp + 1, sIndex);
            } else if (c == 's') {
              soloFlag = 1;
            } else if (c == 'B') {
              // For "By12@3", defeatIt is true, digits are consumed while the next char is a
              // digit, and substring(preIndex+2, sIndex+1) yields enemy 12.
              defeatIt = script.charAt(sIndex + 1) == 'y';
              int preIndex = sIndex++;
              while (script.charAt(sIndex + 1) <= '9' && script.charAt(sIndex + 1) >= '0') {
                sIndex++;
              }
              defeatEnemyNumber = Integer.parseInt(script.substring(preIndex + 2, sIndex + 1));
            } else if (c == '@') {
              bug = 6;
              // '@' takes the rest of the string as the target, so it has to be the last part.
              targetScript = Integer.parseInt(script.substring(sIndex + 1, script.length()));
            }
          }
          // Without a 'B' part the trigger is unconditional; with one, the enemy's isAlive() must
          // equal defeatIt.
          if (defeatEnemyNumber == -1 || FireGameCanvas.enemies[defeatEnemyNumber].isAlive() == defeatIt) {
            int[] rec = new int[4];
            int startPos = 0, endPos = 0;
            // Splits on '-' and parses the last number when the final char is reached;
            // "120-1235-240-2" gives {120, 1235, 240, 2}.
            for (int sIndex2 = 0; sIndex2 < rectStr.length(); sIndex2++) {
              char c2 = rectStr.charAt(sIndex2);
              bug = 11;
              if (c2 == '-') {
                rec[endPos] = Integer.parseInt(rectStr.substring(startPos, sIndex2));
                startPos = sIndex2 + 1;
                endPos++;
              } else if (sIndex2 == rectStr.length() - 1) {
                rec[endPos] = Integer.parseInt(rectStr.substring(startPos, rectStr.length()));
              }
            }
            bug = 8;
            if (FireGameCanvas.player.hitTest(rec, 0, 0)) {
              scriptTarget = targetScript;
              if (soloFlag != 0) {
                // Solo triggers are nulled, so later calls skip them.
                scripts[gameRank][i] = null;
              }
              return true;
            }
            continue;
          }
        }
      }
    } catch (Exception d) {
      System.out.println(" checkScript er : " + d + ", gameRank :" + gameRank + ", bug:" + bug);
    }
    return false;
  }

  /**
   * Takes the first paragraph of the chosen story as currentLine; drawDialog only wraps it while
   * lineCount is 0, as at start or after handleKey's reset.
   */
  public static void startDialog() {
    dialogActive = true;
    pendingText = storyLines[scriptTarget];
    currentLine = nextLine();
  }

  static void handleKey(int keyCode) {
    try {
      // 53 is Canvas.KEY_NUM5; keys are ignored while no dialog is open.
      if ((keyCode == 53 || keyCode == -6 || keyCode == -5) && dialogActive) {
        // While typing, a key shows the rest of the page by jumping to its last row, or to the
        // text's last row if that comes first. With 3 rows: page 0 jumps to row 1 and page 1 jumps
        // to row 2.
        if (!pageFull) {
          if (lineCount <= linesPerPage * (pageIndex + 1)) {
            lineIndex = lineCount - 1;
          } else {
            lineIndex = (pageIndex + 1) * linesPerPage - 1;
          }
          charIndex = lines[lineIndex].length();
          return;
        } else {
          // With 3 rows, 3/2 = 1, so page 0 turns to page 1 but page 1 does not turn.
          if (lineCount != -1 && pageIndex < lineCount / linesPerPage) {
            pageIndex++;
            pageFull = false;
          }
        }
        // Only a key pressed while the last row is shown moves on to the next paragraph or closes
        // the dialog.
        if (lineIndex != lineCount - 1) {
          return;
        }
        if (pendingText.equals("")) {
          dialogActive = false;
          FireGameCanvas.setPhase((byte) 0);
        } else {
          currentLine = nextLine();
        }
        // Zeroing lineCount and replacing the rows makes the next drawDialog call wrap the new
        // currentLine.
        linesPerPage = 0;
        pageIndex = 0;
        lineIndex = 0;
        charIndex = 0;
        pageFull = false;
        lineCount = 0;
        lines = null;
        lines = new String[20];
        System.gc();
      }

    } catch (Exception d) {
      System.out.println(" inputDialog er: " + d);
    }
  }

  /**
   * Each call reveals one more char, so the typing speed follows how often this is called.
   */
  public static void drawDialog(Graphics g) {
    try {
      if (!dialogActive) {
        return;
      }
      g.setClip(0, 0, 240, 320);
      // On a 240x320 screen, the second image sits right-aligned at the bottom edge, and the first
      // sits above it, overlapping it by 3 pixels.
      g.drawImage(GameCore.dialogImages[0], 0, 320 - GameCore.dialogImages[1].getHeight() - GameCore.dialogImages[0].getHeight() + 3,
          Graphics.LEFT | Graphics.TOP);
      g.drawImage(GameCore.dialogImages[1], 240 - GameCore.dialogImages[1].getWidth(), 320 - GameCore.dialogImages[1].getHeight(),
          Graphics.LEFT | Graphics.TOP);
      String clip = currentLine;
      int textColor = 0xFFF000;
      int highlightColor = 0xFF0000;
      int dx = 10, dy = 270;
      linesPerPage = 2;
      // startIndex holds the previous row's length as the first guess for the next break.
      // braceCount counts the '{' and '}' chars passed, which drawText does not draw, and shortens
      // the measured prefix by that many chars.
      int endIndex = -1, startIndex = 1, stepSize = 0, braceCount = 0;
      int maxLineWidth = 210;
      if (lineCount == 0) {
        while (!clip.equals("")) {
          endIndex = clip.indexOf("\n");
          // A newline becomes the break only when the text before it is narrower than
          // maxLineWidth.
          if (endIndex > 0 && font.stringWidth(clip.substring(0, endIndex - 1))
              >= maxLineWidth) {
            endIndex = -1;
          }
          if (endIndex == -1) {
            if (startIndex > clip.length()) {
              endIndex = clip.length();
            } else {
              endIndex = startIndex;
              // Steps backward if the guess is too wide, or forward if it fits, until the prefix
              // fits but one more char would not; reaching the end of the text stops the search.
              if (font.stringWidth(clip.substring(0, endIndex - braceCount)) > maxLineWidth) {
                stepSize = -1;
              } else {
                stepSize = 1;
              }
              if (endIndex < clip.length()) {
                while (!(font.stringWidth(clip.substring(0, endIndex - braceCount)) <= maxLineWidth &&
                    font.stringWidth(clip.substring(0, endIndex + 1 - braceCount)) > maxLineWidth)) {
                  if (clip.charAt(endIndex) == '{' || clip.charAt(endIndex) == '}') {
                    braceCount++;
                  }
                  endIndex += stepSize;
                  if (endIndex == clip.length()) {
                    braceCount = 0;
                    break;
                  }
                }
              }
            }
          }
          startIndex = endIndex;
          lineCount++;
          lines[lineCount - 1] = (clip.substring(0, endIndex));
          if (endIndex == clip.length()) {
            clip = "";
            braceCount = 0;
          } else {
            clip = clip.substring(endIndex);
            // Drops a newline at the break so the next row does not start with it.
            if (clip.substring(0, 1).equals("\n")) {
              braceCount = 0;
              clip = clip.substring(1);
            }
          }
        }
      }

      // Once a row is complete, moves to the next row on this page or marks the page full at its
      // last row. Running past the text's final row clamps to that row, shown whole.
      if (charIndex >= lines[lineIndex].length()) {
        if (lineIndex < linesPerPage - 1 + pageIndex * linesPerPage) {
          lineIndex++;
          charIndex = 0;
        } else {
          pageFull = true;
        }
        if (lineIndex >= lineCount) {
          lineIndex = lineCount - 1;
          charIndex = lines[lineIndex].length();
          pageFull = true;
        }
      } else {
        charIndex++;
      }
      g.setClip(0, 0, 240, 320);
      clip = lines[lineIndex].substring(0, charIndex);
      // Earlier rows of the page are drawn whole, then the current row up to charIndex. For
      // example, lineIndex 3 on page 1 draws row 2 whole and row 3 partly, one font height lower.
      int pageRow = lineIndex % linesPerPage;
      for (int j = 0; j < pageRow; j++) {
        drawText(g, lines[j + pageIndex * linesPerPage], dx, dy + j * font.getHeight(), textColor, highlightColor);
      }
      drawText(g, clip, dx, dy + pageRow * font.getHeight(), textColor, highlightColor);
    } catch (Exception d) {
      System.out.println(" drawDialog : " + d);
    }
  }

  /**
   * Returns pendingText up to its first newline, without the newline, and keeps the rest. Without
   * a newline it returns everything and empties pendingText; an empty pendingText gives "".
   */
  private static String nextLine() {
    for (int i = 0; i < pendingText.length(); i++) {
      if (pendingText.charAt(i) == '\n') {
        String c = pendingText.substring(0, i);
        pendingText = pendingText.substring(i + 1);
        return c;
      }
      if (i == pendingText.length() - 1) {
        String c = (pendingText.substring(0));
        pendingText = "";
        return c;
      }
    }
    return pendingText;
  }

  /**
   * '<' switches to highlightColor, '{' switches to green, and '>' or '}' switches back to
   * textColor. These markers are neither drawn nor given width.
   */
  private static void drawText(Graphics g, String str, int x, int y, int textColor, int highlightColor) {
    char c;
    g.setColor(textColor);
    for (int index = 0; index < str.length(); index++) {
      c = str.charAt(index);
      if (c == '<') {
        g.setColor(highlightColor);
        continue;
      } else if ((c = str.charAt(index)) == '{') {
        g.setColor(0x0CFF00);
        continue;
      } else if (str.charAt(index) == '>' || str.charAt(index) == '}') {
        g.setColor(textColor);
        continue;
      }
      g.drawChar(c, x, y, Graphics.LEFT | Graphics.TOP);
      x = x + font.charWidth(c);
    }
  }
}
