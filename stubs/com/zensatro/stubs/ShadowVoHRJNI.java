/*
 * Stand-in for the native recognition engine behind com.zensatro.msbe.VoHRJNI, which cannot be
 * had here: a Robolectric shadow of its native methods (see shared/STANDIN.md for the contract).
 * It keeps the strokes of each context, groups them into characters, and ranks the entries of the
 * loaded alphabet resources by how well their stroke shape codes match. Its resource format is
 * its own plain text: a header line "type <id>" (with "single" for a single-candidate resource),
 * then for an alphabet one entry a line, the text (or U+XXXXX) and one code per stroke
 * (E SE S SW W NW N NE: direction from first to last point, O: loop, .: dot), and for a lexicon
 * (type 290) one word a line. It refuses the engine certificate unless a test accepted it.
 */
package com.zensatro.stubs;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.zensatro.msbe.VoHRJNI")
public class ShadowVoHRJNI {
  private static final String[] DIRECTIONS = {"E", "SE", "S", "SW", "W", "NW", "N", "NE"};
  private static final int LEXICON_TYPE = 290;
  private static final int MAX_SCORE = 32767;

  private static boolean certificateAccepted = false;
  private static int lastError = 0;
  private static int nextHandle = 1;
  private static final Map<Integer, Res> resources = new HashMap<>();
  private static final Map<Integer, Ctx> contexts = new HashMap<>();

  /** Tests only: lets the stand-in accept the engine certificate, or refuse it again. */
  public static synchronized void acceptCertificate(boolean accept) {
    certificateAccepted = accept;
  }

  private static final class Entry {
    String text;
    String[] codes;
  }

  private static final class Res {
    int handle;
    int type;
    boolean single;
    final List<Entry> entries = new ArrayList<>();
    final Set<String> words = new LinkedHashSet<>();
  }

  /** A result node: a segment (stroke range and candidates) or a candidate (text and segments). */
  private static final class Node {
    int first;
    int last;
    int lastPoint;
    String text;
    int score;
    int cost;
    final List<Integer> children = new ArrayList<>();
  }

  private static final class Ctx {
    final List<Res> attached = new ArrayList<>();
    final List<short[][]> strokes = new ArrayList<>();
    final Set<Integer> unitStarts = new HashSet<>();
    final Map<Integer, Node> nodes = new HashMap<>();
  }

  @Implementation
  protected static void __staticInitializer__() {
  }

  /** Records the error code of a failed call; returns the call's failure value. */
  private static int failure(int code, int value) {
    lastError = code;
    return value;
  }

  private static boolean fail(int code) {
    return failure(code, 0) != 0;
  }

  @Implementation
  protected static synchronized int voInstallApi(int[] param) {
    return nextHandle++;
  }

  @Implementation
  protected static void voUninstallApi(int api) {
  }

  @Implementation
  protected static synchronized int voGetError(int api) {
    return lastError;
  }

  @Implementation
  protected static synchronized int voCreateHandwritingContext(int api, int paramHandle, int version) {
    if (!certificateAccepted) {
      return failure(17, 0);
    }
    contexts.put(nextHandle, new Ctx());
    return nextHandle++;
  }

  @Implementation
  protected static synchronized boolean voDestroyHandwritingContext(int api, int hwctx) {
    return contexts.remove(hwctx) != null || fail(2);
  }

  @Implementation
  protected static synchronized int voCreateResource(int api, int id, byte[] param, int index, int length) {
    Res res = new Res();
    res.type = id;
    return register(res);
  }

  @Implementation
  protected static synchronized int voLoadResource(int api, ReadableByteChannel channel) throws Exception {
    ByteArrayOutputStream content = new ByteArrayOutputStream();
    ByteBuffer buffer = ByteBuffer.allocate(8192);
    while (channel.read(buffer) > 0) {
      content.write(buffer.array(), 0, buffer.position());
      buffer.clear();
    }
    Res res = new Res();
    for (String line : content.toString("UTF-8").split("\n")) {
      String[] fields = line.trim().split("\\s+");
      if (line.trim().isEmpty() || line.startsWith("#")) {
        continue;
      }
      if (res.type == 0) {
        if (!fields[0].equals("type") || fields.length < 2) {
          lastError = 5;
          throw new IllegalArgumentException("not a resource of the stand-in engine");
        }
        res.type = Integer.parseInt(fields[1]);
        res.single = fields.length > 2 && fields[2].equals("single");
      } else if (res.type == LEXICON_TYPE) {
        res.words.add(line.trim());
      } else {
        Entry entry = new Entry();
        entry.text = fields[0].startsWith("U+")
            ? new String(Character.toChars(Integer.parseInt(fields[0].substring(2), 16))) : fields[0];
        entry.codes = java.util.Arrays.copyOfRange(fields, 1, fields.length);
        res.entries.add(entry);
      }
    }
    if (res.type == 0) {
      lastError = 5;
      throw new IllegalArgumentException("empty resource");
    }
    return register(res);
  }

  private static int register(Res res) {
    res.handle = nextHandle++;
    resources.put(res.handle, res);
    return res.handle;
  }

  @Implementation
  protected static synchronized int voGetInf(int api, int hwctx, int infoId, int query, byte[] array,
      int arrayOffset, int[] offsets) {
    Res res = resources.get(query);
    Ctx ctx = contexts.get(hwctx);
    if (res == null || (infoId == 22 && (ctx == null || !ctx.attached.contains(res)))) {
      return failure(2, -1);
    }
    // info 3: the type of a resource; info 22: the value its candidates carry as cost, for a
    // resource attached to the context
    ints(array).putInt(0, infoId == 3 ? res.type : -query);
    return 4;
  }

  @Implementation
  protected static synchronized boolean voAttachResource(int api, int hwctx, int resHandle) {
    Ctx ctx = contexts.get(hwctx);
    Res res = resources.get(resHandle);
    if (ctx == null || res == null) {
      return fail(2);
    }
    ctx.attached.add(res);
    return true;
  }

  @Implementation
  protected static synchronized boolean voDetachResource(int api, int hwctx, int resHandle) {
    Ctx ctx = contexts.get(hwctx);
    return (ctx != null && ctx.attached.remove(resources.get(resHandle))) || fail(2);
  }

  @Implementation
  protected static synchronized boolean voReleaseResource(int api, int resHandle) {
    // an attached resource stays valid after its release
    return resources.containsKey(resHandle) || fail(2);
  }

  @Implementation
  protected static synchronized boolean voEditResource(int api, int resHandle, int paramHandle) {
    Res res = resources.get(resHandle);
    if (res == null) {
      return fail(2);
    }
    // 101: clears the lexicon
    res.words.clear();
    return true;
  }

  @Implementation
  protected static synchronized boolean voEditResource(int api, int resHandle, int paramHandle, byte[] array,
      int arrayOffset, int[] offsets) {
    Res res = resources.get(resHandle);
    if (res == null) {
      return fail(2);
    }
    ByteBuffer in = ints(array);
    String word = new String(array, in.getInt(12), in.getInt(16) - in.getInt(12), StandardCharsets.UTF_8).trim();
    if (word.isEmpty()) {
      return fail(4);
    }
    res.words.add(word);
    return true;
  }

  @Implementation
  protected static boolean voSetHandwritingContextProperty(int api, int hwctx, int id) {
    return true;
  }

  @Implementation
  protected static boolean voSetHandwritingContextProperty(int api, int hwctx, int id, byte[] array,
      int arrayOffset) {
    return true;
  }

  @Implementation
  protected static synchronized boolean voAddStroke(int api, int hwctx, short[] x, int xOffset, int xStride,
      short[] y, int yOffset, int yStride, int count) {
    Ctx ctx = contexts.get(hwctx);
    if (ctx == null) {
      return fail(2);
    }
    short[][] stroke = new short[2][count];
    for (int i = 0; i < count; i++) {
      stroke[0][i] = x[xOffset + i * xStride];
      stroke[1][i] = y[yOffset + i * yStride];
    }
    ctx.strokes.add(stroke);
    return true;
  }

  @Implementation
  protected static synchronized boolean voStartRecognitionUnit(int api, int hwctx, int id) {
    Ctx ctx = contexts.get(hwctx);
    if (ctx == null) {
      return fail(2);
    }
    // the next stroke starts a new unit
    ctx.unitStarts.add(ctx.strokes.size());
    return true;
  }

  @Implementation
  protected static synchronized boolean voClearInk(int api, int hwctx, boolean clearInk, boolean clearStrokes) {
    Ctx ctx = contexts.get(hwctx);
    if (ctx == null) {
      return fail(2);
    }
    ctx.strokes.clear();
    ctx.unitStarts.clear();
    ctx.nodes.clear();
    return true;
  }

  /**
   * Builds the result tree: the root candidate holds one segment a recognition unit (a word),
   * whose candidates are words, each made of one segment a character.
   */
  @Implementation
  protected static synchronized boolean voRecognize(int api, int hwctx) {
    Ctx ctx = contexts.get(hwctx);
    if (ctx == null) {
      return fail(2);
    }
    ctx.nodes.clear();
    Node root = new Node();
    Node top = new Node();
    ctx.nodes.put(0, root);
    root.children.add(add(ctx, top));
    List<List<Node>> units = new ArrayList<>();
    Node character = null;
    int minX = 0;
    int maxX = 0;
    for (int i = 0; i < ctx.strokes.size(); i++) {
      short[] xs = ctx.strokes.get(i)[0];
      int left = min(xs);
      int right = max(xs);
      boolean newUnit = i == 0 || ctx.unitStarts.contains(i);
      if (newUnit || right < minX || left > maxX) {
        if (newUnit) {
          units.add(new ArrayList<Node>());
        }
        character = new Node();
        character.first = i;
        units.get(units.size() - 1).add(character);
        minX = left;
        maxX = right;
      }
      character.last = i;
      character.lastPoint = xs.length - 1;
      minX = Math.min(minX, left);
      maxX = Math.max(maxX, right);
    }
    for (List<Node> unit : units) {
      Node word = new Node();
      word.first = unit.get(0).first;
      word.last = unit.get(unit.size() - 1).last;
      word.lastPoint = unit.get(unit.size() - 1).lastPoint;
      top.children.add(add(ctx, word));
      List<Integer> characters = new ArrayList<>();
      for (Node c : unit) {
        rankCharacters(ctx, c);
        characters.add(add(ctx, c));
      }
      rankWords(ctx, word, unit, characters);
    }
    return true;
  }

  private static int add(Ctx ctx, Node node) {
    ctx.nodes.put(nextHandle, node);
    return nextHandle++;
  }

  /** The entries of the attached alphabets whose codes match the strokes, best first. */
  private static void rankCharacters(Ctx ctx, Node character) {
    List<String> codes = new ArrayList<>();
    for (int i = character.first; i <= character.last; i++) {
      codes.add(shapeCode(ctx.strokes.get(i)));
    }
    List<Node> found = new ArrayList<>();
    for (int r = 0; r < ctx.attached.size(); r++) {
      Res res = ctx.attached.get(r);
      for (Entry entry : res.entries) {
        int points = 0;
        for (int i = 0; i < Math.min(codes.size(), entry.codes.length); i++) {
          points += closeness(codes.get(i), entry.codes[i]);
        }
        if (points > 0) {
          Node candidate = new Node();
          candidate.text = entry.text;
          candidate.score = MAX_SCORE * points / (2 * Math.max(codes.size(), entry.codes.length));
          candidate.cost = res.single ? -res.handle : MAX_SCORE - candidate.score;
          found.add(candidate);
        }
      }
    }
    found.sort((a, b) -> b.score - a.score);
    for (Node candidate : found.subList(0, Math.min(10, found.size()))) {
      character.children.add(add(ctx, candidate));
    }
  }

  /**
   * Word candidates: the words of the attached lexicons that the characters' candidates can
   * spell, then the characters' best candidates joined, then those with one character replaced
   * by one of its alternatives.
   */
  private static void rankWords(Ctx ctx, Node word, List<Node> unit, List<Integer> characters) {
    List<Node> found = new ArrayList<>();
    for (Res res : ctx.attached) {
      for (String text : res.words) {
        Node candidate = spell(ctx, unit, text);
        if (candidate != null) {
          found.add(candidate);
        }
      }
    }
    List<String> best = new ArrayList<>();
    for (Node c : unit) {
      best.add(c.children.isEmpty() ? "" : ctx.nodes.get(c.children.get(0)).text);
    }
    addWord(found, spell(ctx, unit, String.join("", best)));
    for (int i = 0; i < unit.size(); i++) {
      List<Integer> alternatives = unit.get(i).children;
      for (int k = 1; k < alternatives.size() && found.size() < 10; k++) {
        List<String> texts = new ArrayList<>(best);
        texts.set(i, ctx.nodes.get(alternatives.get(k)).text);
        addWord(found, spell(ctx, unit, String.join("", texts)));
      }
    }
    for (Node candidate : found.subList(0, Math.min(10, found.size()))) {
      candidate.children.addAll(characters);
      word.children.add(add(ctx, candidate));
    }
  }

  private static void addWord(List<Node> found, Node candidate) {
    for (Node other : found) {
      if (candidate == null || other.text.equals(candidate.text)) {
        return;
      }
    }
    found.add(candidate);
  }

  /** A word candidate if each character of text is a candidate of its character, else null. */
  private static Node spell(Ctx ctx, List<Node> unit, String text) {
    int[] points = text.codePoints().toArray();
    if (points.length != unit.size()) {
      return null;
    }
    Node word = new Node();
    word.text = text;
    for (int i = 0; i < points.length; i++) {
      Node match = null;
      for (int id : unit.get(i).children) {
        Node c = ctx.nodes.get(id);
        if (match == null && c.text.equals(new String(Character.toChars(points[i])))) {
          match = c;
        }
      }
      if (match == null) {
        return null;
      }
      word.score += match.score / points.length;
      // a single character keeps its own cost, which tells a single-candidate resource's guesses
      word.cost = (points.length == 1) ? match.cost : MAX_SCORE - word.score;
    }
    return word;
  }

  /** 2 for the same code, 1 for neighbouring directions, else 0. */
  private static int closeness(String a, String b) {
    if (a.equals(b)) {
      return 2;
    }
    int i = java.util.Arrays.asList(DIRECTIONS).indexOf(a);
    int j = java.util.Arrays.asList(DIRECTIONS).indexOf(b);
    return (i >= 0 && j >= 0 && ((i - j + 8) % 8 == 1 || (j - i + 8) % 8 == 1)) ? 1 : 0;
  }

  /** The shape code of a stroke: a dot, a loop, or the direction from its first to last point. */
  static String shapeCode(short[][] stroke) {
    short[] xs = stroke[0];
    short[] ys = stroke[1];
    int span = Math.max(max(xs) - min(xs), max(ys) - min(ys));
    int dx = xs[xs.length - 1] - xs[0];
    int dy = ys[ys.length - 1] - ys[0];
    if (span <= 8) {
      return ".";
    }
    if (Math.hypot(dx, dy) < span / 3.0) {
      return "O";
    }
    // y grows downwards: east 0, south-east 1, south 2 ...
    int sector = (int) Math.round(Math.atan2(dy, dx) / (Math.PI / 4));
    return DIRECTIONS[(sector + 8) % 8];
  }

  private static int min(short[] values) {
    int m = Integer.MAX_VALUE;
    for (short v : values) {
      m = Math.min(m, v);
    }
    return m;
  }

  private static int max(short[] values) {
    int m = Integer.MIN_VALUE;
    for (short v : values) {
      m = Math.max(m, v);
    }
    return m;
  }

  private static ByteBuffer ints(byte[] array) {
    return ByteBuffer.wrap(array).order(ByteOrder.nativeOrder());
  }

  @Implementation
  protected static synchronized int voGetResultEx(int api, int hwctx, int resultId, int paramHandle) {
    Ctx ctx = contexts.get(hwctx);
    return (ctx != null && ctx.nodes.containsKey(resultId)) ? 8 : failure(16, -1);
  }

  @Implementation
  protected static synchronized int voGetResultEx(int api, int hwctx, int resultId, int code, byte[] array,
      int arrayOffset, int[] offsets) {
    Ctx ctx = contexts.get(hwctx);
    Node node = (ctx == null) ? null : ctx.nodes.get(resultId);
    if (code == 200) {
      // release of an iterator handle
      return 0;
    }
    if (node == null) {
      return failure(16, -1);
    }
    ByteBuffer data = ints(array);
    switch (code) {
      case 301:
        data.putShort(0, (short) node.first).putShort(2, (short) 0)
            .putShort(4, (short) node.last).putShort(6, (short) node.lastPoint);
        return 8;
      case 303:
      case 402:
        data.putInt(0, node.children.isEmpty() ? 0 : node.children.get(0));
        return 4;
      case 403:
      case 196912:
        int index = node.children.indexOf(data.getInt(0));
        data.putInt(0, (index >= 0 && index + 1 < node.children.size()) ? node.children.get(index + 1) : 0);
        return 4;
      case 302:
        data.putInt(0, node.score);
        return 4;
      case 406:
        data.putInt(0, node.cost);
        return 4;
      case 405:
        data.putInt(0, node.children.size());
        return 4;
      case 404:
        byte[] text = node.text.getBytes(StandardCharsets.UTF_8);
        if (data.getInt(12) == 24) {
          System.arraycopy(text, 0, array, 24, text.length);
        } else {
          data.putInt(16, text.length);
        }
        return text.length;
      default:
        return failure(3, -1);
    }
  }
}
