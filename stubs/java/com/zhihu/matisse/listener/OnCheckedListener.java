// Stand-in for Matisse's OnCheckedListener (com.zhihu.matisse.listener): told when the original-size
// check box is ticked; the system picker has none, so it is never called.
package com.zhihu.matisse.listener;

public interface OnCheckedListener {

    void onCheck(boolean isChecked);
}
