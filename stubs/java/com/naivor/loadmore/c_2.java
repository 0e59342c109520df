// Stand-in for the naivor load-more library (com.naivor.loadmore; not served by Maven Central; the
// app names it only by the short names of its obfuscated build): told to load page a(page).
package com.naivor.loadmore;

public interface c_2 {
    void a(int page);
}
