/*
 * A LiveData that posts itself so observers wake on each message.
 */
package lg.cam.liaowang;

import androidx.lifecycle.LiveData;

public class MsgDatModel extends LiveData<MsgDatModel> {

    public void postMsg(){
        postValue(this);
    }
}
