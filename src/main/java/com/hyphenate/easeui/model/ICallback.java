package com.hyphenate.easeui.model;

import java.io.Serializable;

/**
 * Interface class for callback
 *
 */
public interface ICallback extends Serializable {
	/**
	 * callback method
	 * @param code
	 */
    void callBack(int code, Object obj);
}
