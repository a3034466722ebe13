/*
 * Item callbacks keyed by position; only onItemLongClick has no default no-op.
 */
package ielts.speaking.common.baseclass

interface PositionListener {
    fun onItemRemoved(position: Int) {}
    fun onItemClick(position: Int) {}
    fun onItemLongClick(position: Int)
}
