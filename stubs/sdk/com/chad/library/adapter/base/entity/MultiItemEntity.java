// Stands in for BaseRecyclerViewAdapterHelper's MultiItemEntity (com.chad.library, not on a registry):
// an item that names its own view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
  int getItemType();
}
