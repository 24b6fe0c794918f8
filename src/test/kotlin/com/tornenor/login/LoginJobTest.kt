package com.tornenor.login

import com.tornenor.AppTest
import com.tornenor.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class LoginJobTest : AppTest() {

    @Test
    fun officialLogsInAndSeesEveryCategory() {
        val main: MainActivity = loginAs("area")
        val grid = main.findViewById<androidx.recyclerview.widget.RecyclerView>(com.tornenor.main.R.id.report_rv)
        waitUntil { grid.adapter!!.itemCount == 8 }
        assertEquals(8, grid.adapter!!.itemCount)
    }
}
