/*
 * The image engine handed to the picker. The picker stand-in passes the pick on to the framework's
 * own picker, which draws its own thumbnails, so the engine type has nothing to implement; the
 * screens load the chosen picture with Glide themselves.
 */
package com.torvetec.weishangpro.comm;

import com.zhihu.matisse.engine.ImageEngine;

public class MyGlideEngine implements ImageEngine {
}
