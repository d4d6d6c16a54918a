package com.evvidor.seminarma.others.component;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The picker's image engine. The picker in use loads its own pictures and asks the engine for
 * nothing, so there is nothing to load here.
 */
public class Glide4Engine implements ImageEngine {
}
