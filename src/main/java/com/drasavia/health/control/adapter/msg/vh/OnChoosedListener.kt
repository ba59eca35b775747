package com.drasavia.health.control.adapter.msg.vh

import com.drasavia.health.control.data.RobotAnswerBean

//对话框里面的点击操作响应方法
interface OnChoosedListener {
    //消息发送异常，需要重新发送
    fun vhPostAgin()

    //文字消息，点击选项消息进行回复
    fun vhAnswerPost(answer: RobotAnswerBean)

    //点击聊天框内的链接
    fun vhClickLink(link: String)

    //点击聊天框内的其他界面的跳转
    fun vhClickPage(jumpPageId: Int)

    //弹出提示信息
    fun vhToastInfo(msg: String, type: Int)

}
