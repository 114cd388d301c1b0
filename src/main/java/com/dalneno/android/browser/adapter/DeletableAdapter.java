package com.dalneno.android.browser.adapter;

/**
 * <pre>
 *      desc : 可删除RecyclerView Adapter的Listener
 * </pre>
 */
public interface DeletableAdapter {

    /**
     * 删除给定Id的数据
     *
     * @param id 数据主键值
     * @return 被删除数据的位置，-1表示未删除
     */
    int delete(long id);

    /**
     * 清空数据
     */
    void clear();
}
