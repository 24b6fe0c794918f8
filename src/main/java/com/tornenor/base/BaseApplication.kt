package com.tornenor.base

import android.app.Application
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.tornenor.base.net.Token
import com.tornenor.home.ReportDetailActivity
import com.tornenor.home.ReportLevelActivity
import com.tornenor.lib.toast.XToast
import com.tornenor.login.LoginActivity
import com.tornenor.login.RegisterActivity
import com.tornenor.main.MainActivity
import com.tornenor.main.ReportActivity
import com.tornenor.main.ReportMonthlyActivity

/**
 * The start of the app: gives XToast and Token their context, starts ARouter and registers the routes.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        XToast.init(this)
        Token.init(this)
        ARouter.init(this)
        // No annotation processor runs, so the route groups are registered here, one per first path segment.
        val router = ARouter.getInstance()
        router.addRouteGroup(IRouteGroup { atlas ->
            atlas["/login/LoginActivity"] = route(LoginActivity::class.java, "/login/LoginActivity")
            atlas["/login/RegisterActivity"] = route(RegisterActivity::class.java, "/login/RegisterActivity")
        })
        router.addRouteGroup(IRouteGroup { atlas ->
            atlas["/main/MainActivity"] = route(MainActivity::class.java, "/main/MainActivity")
            atlas["/main/ReportActivity"] = route(ReportActivity::class.java, "/main/ReportActivity")
            atlas["/main/ReportMonthlyActivity"] = route(ReportMonthlyActivity::class.java, "/main/ReportMonthlyActivity")
        })
        router.addRouteGroup(IRouteGroup { atlas ->
            atlas["/home/ReportLevelActivity"] = route(ReportLevelActivity::class.java, "/home/ReportLevelActivity")
            atlas["/home/ReportDetailActivity"] = route(ReportDetailActivity::class.java, "/home/ReportDetailActivity")
        })
        // ARouter's own services; afterInit then finds the interceptor service that non-greenChannel navigation
        // needs. afterInit is package-private, hence reflection.
        router.addRouteGroup(`ARouter$$Group$$arouter`())
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit").apply {
            isAccessible = true
        }.invoke(null)
    }

    private fun route(destination: Class<*>, path: String): RouteMeta {
        val group = path.split("/")[1]
        return RouteMeta.build(RouteType.ACTIVITY, destination, path.lowercase(), group, null, -1, Int.MIN_VALUE)
    }
}
