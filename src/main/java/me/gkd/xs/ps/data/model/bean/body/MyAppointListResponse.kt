/*
 * Collects appointment items in a list whose element type is fixed by subclassing ArrayList; every
 * override here only forwards to ArrayList, so behaviour is unchanged.
 */
package me.gkd.xs.ps.data.model.bean.body

class MyAppointListResponse : ArrayList<MyAppointListResponseItem>(){
    override val size: Int
        get() = super.size

    override fun removeAt(index: Int): MyAppointListResponseItem {
        return super.removeAt(index)
    }



    /**
     * Matching uses data-class equality, so every field of the item must agree.
     */
    override fun contains(element: MyAppointListResponseItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: MyAppointListResponseItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: MyAppointListResponseItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: MyAppointListResponseItem): Boolean {
        return super.remove(element)
    }
}
