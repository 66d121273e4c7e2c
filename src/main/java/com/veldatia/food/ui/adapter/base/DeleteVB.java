package com.veldatia.food.ui.adapter.base;

/**
 * 列表批量删除：删除模式的开关和每一行的选中状态
 */
public interface DeleteVB {
    /**
     * 0 shows the delete mode; any other value hides it.
     */
    void changeDeleteStatus(int status);

    boolean checkDelete(int position);

    void setDeleteStatus(int position, boolean deleteStatus);

    boolean isShowDelete();

    boolean selectAll(boolean isSelectAll);
}
