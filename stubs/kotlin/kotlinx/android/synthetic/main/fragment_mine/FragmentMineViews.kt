// Stand-in for kotlin-android-extensions' synthetic views of fragment_mine (its plugin does not load under Maven).
package kotlinx.android.synthetic.main.fragment_mine

import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import com.zenledor.android.mm.business.R

/**
 * Unlike the plugin, this keeps no view cache, and view!! throws when the fragment has no view,
 * where the plugin gives null.
 */
private fun <T : View> Fragment.find(id: Int): T = view!!.findViewById(id)

val Fragment.tv_feedback: View get() = find(R.id.tv_feedback)
val Fragment.rl_check: View get() = find(R.id.rl_check)
val Fragment.rl_income: View get() = find(R.id.rl_income)
val Fragment.rl_master: View get() = find(R.id.rl_master)
val Fragment.rl_about: View get() = find(R.id.rl_about)
val Fragment.tv_withdraw: View get() = find(R.id.tv_withdraw)
val Fragment.tv_withdraw_gold: View get() = find(R.id.tv_withdraw_gold)
val Fragment.iv_invite: View get() = find(R.id.iv_invite)
val Fragment.tv_cash: TextView get() = find(R.id.tv_cash)
val Fragment.tv_gold: TextView get() = find(R.id.tv_gold)
val Fragment.tv_user_id: TextView get() = find(R.id.tv_user_id)
