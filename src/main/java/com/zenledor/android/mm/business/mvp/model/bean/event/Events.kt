/*
 * Marker events; MainActivity quits on QuitEvent and clears mGoingBean on HighTaskCancelEvent.
 */
package com.zenledor.android.mm.business.mvp.model.bean.event

class QuitEvent

class HighTaskCancelEvent
