// Stand-in for Luban (top.zibin.luban, not served here): only the members this app calls.
package top.zibin.luban;

/** Decides, by path, whether an input image is compressed (true) or handed back unchanged. */
public interface CompressionPredicate {
    boolean apply(String path);
}
