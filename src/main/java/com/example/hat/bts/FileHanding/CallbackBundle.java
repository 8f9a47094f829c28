package com.example.hat.bts.FileHanding;

import android.os.Bundle;

//回调函数设置
public interface CallbackBundle {
    //传一个Bundle对象进去
    public void callback(Bundle bundle);
}
