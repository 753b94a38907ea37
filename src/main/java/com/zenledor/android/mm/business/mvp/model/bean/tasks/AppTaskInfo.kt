/*
 * Task entry with optional ad, mogu and high-task payloads. The payloads are Serializable too,
 * because Java serialization of the entry fails on any non-null field that is not.
 */
package com.zenledor.android.mm.business.mvp.model.bean.tasks

import java.io.Serializable

class AppTaskInfo : Serializable {

    var id: String? = null

    var appName: String? = null

    var itemType = 0

    var adData: AdData? = null

    var mgBean: MgBean? = null

    var highTask: HighTask? = null

    class AdData(val task_type: Int = 0, val packageName: String = "", val downloadUrl: String = "") : Serializable

    class MgBean(val taskDataId: String = "", val title: String = "", val desc: String = "") : Serializable

    class HighTask(val id: String = "", val name: String = "") : Serializable
}
