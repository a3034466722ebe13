/*
 * Declares refresh, taking no arguments and returning nothing, for implementers.
 */
package ielts.speaking.common.baseclass

interface Refreshable {
    fun refresh()
}
