// Stand-in for Matisse's ImageEngine (com.zhihu.matisse.engine): what loads the picker's
// pictures. The system picker that stands in for Matisse's own loads its own, so an engine (the
// app's Glide4Engine) has nothing to implement.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
