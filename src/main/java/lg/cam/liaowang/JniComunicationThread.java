/*
 * Defines the numeric vocabulary of a device messaging protocol: error and login-state codes,
 * channel numbers, size limits, bit positions and message codes. It also holds static helpers that
 * build and read the byte buffers passed to CustomApplication. Each sender sizes a byte array and
 * calls NetMsgHead1.FillNetMsgHead1Net at offset 0 with the total length, a message code, the
 * current value of the shared seq counter, a zero and Local_ID twice. It then writes any payload
 * from offset NetMsgHead1_Len and passes the buffer on. StartJniParam builds a separate
 * fixed-layout block of zero-padded text slots and one trailing integer. The remaining helpers
 * convert integers to and from big-endian bytes, fill and compare arrays, convert dotted IPv4
 * text, and test single bits of hardware and binding flag words.
 */
package lg.cam.liaowang;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import lg.cam.liaowang.datamodle.MsgProductionId;
import lg.cam.liaowang.datamodle.NetMsgHead1;

public class JniComunicationThread {
	/**
	 * Both senders in this class pass this value twice to the header filler, once in each of the
	 * two identifier positions after the zero.
	 */
	public static int Local_ID = 0xf000000;
	/**
	 * Shared, mutable sequence counter. The senders here take it with seq++, so the header gets
	 * the old value and the field moves on by one. Being a short, it wraps from 32767 to -32768
	 * rather than failing.
	 */
	public static short seq = 1;
	/**
	 * Pre-increments, so the caller gets the new value, unlike the senders below. For example,
	 * with seq at 1, SendMsgSearchDev stamps 1 and leaves 2, and a following GetSeq returns 3.
	 */
	public static short GetSeq() {
		return ++seq ;
	}

	/**
	 * Seconds in one day, 24 × 60 × 60.
	 */
	public static int DAY_S = 86400;

	/**
	 * Error codes run from 1 to 31 with no gaps or repeats. The login acknowledgement states sit
	 * inside that range, LoginAckState_Ok being 0 and the others 26 to 29, so one int field can
	 * carry either kind without the values colliding.
	 */
	public static final int Err_NeedWait = 1;
	public static final int Err_Name_Pwd = 2;
	public static final int Err_Cli_Offline = 3;
	public static final int Err_Pwd = 4;
	public static final int Err_Open_File = 5;
	public static final int Err_No_InSev = 6;
	public static final int Err_No_InList = 7;
	public static final int Err_NoIsMainSev=8;
	public static final int Err_NoSameNum=9;//需要配对
	public static final int Err_Comm=10;//通讯协议有误
	public static final int Err_HavBinded=11;//已经绑定了
	public static final int Err_HavRegister=12;//已经注册了
	public static final int Err_NO_Client =13 ;//未登录
	public static final int Err_MainSevToSubSev=14;//主服务转从服务错误
	public static final int Err_TimeOut=15;
	public static final int Err_NO_LOGIN=16;//需要登录服务器
	public static final int Err_Bind_Max=17;//超过最大值
	public static final int Err_Busy=18;

	public static final int Err_Grouping=19;//正在匹配
	public static final int Err_NoSelf=20;//不能绑定自己
	public static final int Err_ClouderTimeOut=21;
	public static final int Err_ClouderFile=22;
	public static final int Err_ClouderSearchEnd=23;
	public static final int Err_ConfirmNumNoFind=24;//找不到确认密码
	public static final int Err_ConfirmNumNoSame=25;//确认密码不一致
	public static final int LoginAckState_Ok=0;
	public static final int LoginAckState_NamePwdErr=26;//用户名密码不一致
	public static final int LoginAckState_NeedToMainSev=27;//需要切换到主服务器上
	public static final int LoginAckState_Setup2=28;//需要二段注册
	public static final int LoginAckState_Err=29;

	//设备云服务错误
	public static final int Err_NoClouderSev=30;
	public static final int Err_NoInSevDb=31;


	/**
	 * An int flag value, not a bit position like the flag constants further down.
	 */
	public static final int supportBoardCast=1;

	public static final String SevOta = "203.0.113.124";
	
	/**
	 * Declared as a short, so it can be compared directly with short counts without a cast.
	 */
	public static final short BindedUsrInfo_Max=5;
	
	
	/**
	 * Channel numbers across these groups are all distinct: command 0 and 1, video 2, audio 3,
	 * sub-stream 4, speech 5, file playback 6 and 7, cloud video and audio 8 and 9, and resource
	 * channels 10 to 15. A channel byte therefore names exactly one stream.
	 */
	public static final byte PLAY_FILE_CHN1=6;
	public static final byte PLAY_FILE_CHN2=7;
	
	public static final byte SPEEK_AUDIO_CHN=5;
	public static final byte Clouder_Video_CHN=8;
	public static final byte Clouder_Audio_CHN=9;

	/**
	 * Value 1 is not used between these two positions, so the position index skips a slot.
	 */
	public static final int FindClient_LocalPos=0;
	public static final int FindClient_BindPos=2;

	//服务器命令编号
	public static final int Msg_SevClientBind=140;
	public static final int Msg_SevClientUnBind=141;

	/**
	 * Typed as byte, unlike the int message codes, so each channel number fits a single byte field
	 * without a cast.
	 */
	public static final byte ComCmd_Chn0=0;
	public static final byte ComCmd_Chn1=1;
	
	public static final byte VideoStream_Chn=2;
	public static final byte AudioStream_Chn=3;
	public static final byte SubVideoStream_Chn=4;//子码流

	public static final byte StreamRes_Chn10 =10;///资源通道号码
	public static final byte StreamRes_Chn11 =11;///资源通道号码
	public static final byte StreamRes_Chn12 =12;///资源通道号码
	public static final byte StreamRes_Chn13 =13;///资源通道号码
	public static final byte StreamRes_Chn14 =14;///资源通道号码
	public static final byte StreamRes_Chn15 =15;///资源通道号码

	/**
	 * Maximum byte lengths for fixed text fields. StartJniParam uses the literal 400 for its path
	 * slots rather than this constant.
	 */
	public static final short MEDIA_PATH_MAX =400;///存储路径字符串最大长度    
	public static final short Name_Max_Len =32;///用户名字符串最大长度 
	public static final short Pwd_Max_Len =16;///密码最大长度 

	/**
	 * Size of the message header. Payloads begin at this offset, as in SendSetProductionIdList,
	 * and a message with no payload, such as the search in SendMsgSearchDev, is exactly this long.
	 */
	public static final short NetMsgHead1_Len=22;

	/**
	 * Log tag used by StartJniParam.
	 */
	public static final String tag = "JniComunicationThread";
	public static final short UDP_OTA_SEV_PORT =1996;

	
	/**
	 * Node kinds numbered 0 to 3; FindClient_LocalPos and FindClient_BindPos above use the same
	 * numbers as the local and bind kinds.
	 */
	public static final int ClientNodeType_Local=0;
	public static final int ClientNodeType_Hold=1;
	public static final int ClientNodeType_Bind=2;	
	public static final int ClientNodeType_Sev=3;		

	//绑定设备权限标志位
	public static final int DevBindedFlags_OwnerBit=0;
	/**
	 * These are bit positions, not masks. isOwnerDev, isViewOnly and isPushMsg shift 1 left by
	 * them, so owner is mask 1, view-only mask 2 and push-message mask 4.
	 */
	public static final int DevBindedFlags_ViewOnlyBit=1;
	public static final int DevBindedFlags_PushMsgBit=2;

	//设备硬件配置标志位
	public static final int HardConfigBits1_PTZ=0;
	/**
	 * Also bit positions within one hardware word, from 0 to 7, so the whole set fits in the low
	 * byte. The is4G and isSupport helpers below test bits 1 and 3 to 7.
	 */
	public static final int HardConfigBits1_Speek=1;
	public static final int HardConfigBits1_Light=2;
	public static final int HardConfigBits1_is4G=3;
	public static final int HardConfigBits1_supportClouder=4;
	public static final int HardConfigBits1_supportHardTf=5;
	public static final int HardConfigBits1_supportDownloadTfFile=6;
	public static final int HardConfigBits1_supportPushMsg=7;

	public static final int EventNotification_Pir=1;

	/**
	 * Search kinds numbered 0 to 3 in the order local record, device record, cloud record,
	 * capture.
	 */
	public static final int enum_Search_LocalRecord=0;
	public static final int enum_Search_DeviceRecord=1;
	public static final int enum_Search_YunRecord=2;
	public static final int enum_Search_Capture=3;

	
	
	
	public static final int Msg_BindPhone=310;
	public static final int Msg_ClientOnOff=113;
	public static final int Msg_ClientBind=114;
	public static final int Msg_ClientUnBind=115;
	public static final int Msg_ClientShare=116;
	public static final int Msg_ClientUnShare=117;
	public static final int Msg_UnRegistUsr=118;
	public static final int Msg_BindDevShare=125;
	
	public static final int Msg_LoginSetup1=128;
	public static final int Msg_LoginSetup2=129;
	public static final int Msg_NeedReLogin=130;
	public static final int Msg_ResetDev=131;
	public static final int Msg_ClientToSev=132;
	public static final int Msg_GetClientDbInfo=133;
	public static final int Msg_LoginConfirmSetup1=245;
	public static final int Msg_LoginConfirmSetup2=246;
	public static final int Msg_LoginConfirmSetup3=247;
	public static final int Msg_GetUsrPwdConfirmSetup1=248;
	public static final int Msg_GetUsrPwdConfirmSetup2=249;
	
	
	public static final int Msg_DelDevInfoAndSetUpdateCount=201;

	//服务器通知
	public static final int Msg_ClouderFileZoneList=185;


	public static final int RES_Msg_UpdateDevHardInfo=134;
	
	public static final int RES_Msg_ClouderUsrInfo=208;


	//服务器通知消息
	public static final int RES_Msg_SysBindSevIp=193;
	public static final int Msg_PlayFileSearchLocal=167;
	public static final int Msg_GetUserClient=194;//获取用户相关的客户端
	public static final int Msg_GetSevOnlineClient=195;//获取指定服务器在线的客户端
	public static final int Msg_GetSevMngClient=196;
	public static final int RES_Msg_SubSevGetMngClient=197;//从服务器上找到了对应管理客户端
	public static final int RES_Msg_SubSevGetMngClientAck=198;//把管理信息返回给主服务器
	
	public static final int Msg_SyncClientInfoToSubMain=199;//同步客户端信息到主服务器

	public static final int RES_Msg_aaa=33;
	public static final int RES_Msg_Connect=5;



	public static final int SearchFile_OneDaySeqs=200;
	public static final int Msg_NetIpChage=53;
	public static final String SevDns1 = "www.camserver.example";
	public static final String SevDns2 = "192.168.213.113";
	public static final String SevDns3 = "192.168.1.112";
	public static final String SevDns4 = "192.168.1.110";
	public static String sevAddr;
	public static final int RES_Msg_StartSendStream=147;//设备开始发送录像流程
	public static final int RES_Msg_StopSendStream=148;//设备停止发送录像流程
	public static final int RES_Msg_StartLocalSendStream=149;//设备开始发送录像流程
	public static final int RES_Msg_StopLocalSendStream=150;//设备停止发送录像流程
	
	
	public static final int Msg_EventNotificationToDev=151;
	public static final int Msg_LocalGetUsers=152;//得到当前的用户
	public static final int Msg_LocalGetThreadInfo=153;//得到线程信息
	public static final int Msg_LocalGetUsrDbInfo=154;//得到用户的数据库信息
	public static final int Msg_LocalGetUsrLoginList=155;//得到用户的数据库登录列表
	
	public static final int Msg_GetSevThreadInfo=156;//得到服务器线程状态
	
	public static final int Msg_GetLocalTmpDev=157;//本地临时注册的设备

	
	public static final int Msg_LocalStopNetThread=158;	//关闭所有的线程
	public static final int Msg_LocalStartNetThread=159;//启动连接误差的线程
	public static final int Msg_LocalGetNetThread=160;//得到指定网络线程的状态
    
	
	public static final int Msg_SnapDevice=83;//抓拍图片
	

	//主要消息值
	public static final int Msg_Live=0;
	public static final int Msg_Boardcast=1;
	public static final int Msg_Login=2;
	public static final int Msg_Reboot=3;
	public static final int Msg_CameraListChange=4;
	public static final int Msg_ConnectAndPlayStream=5;
	public static final int Msg_Stop_Stream=6;
	public static final int Msg_PlayFile=7;
	public static final int Msg_RegisterDev=8;
	public static final int Msg_Sys_Start=9;
	public static final int Msg_Sys_Exit=10;
	public static final int Msg_SearchDevFileMonDayBits=11;
	public static final int Msg_SetMediaDir=12;
	public static final int Msg_DeLogin=13;
	public static final int Msg_SearchDevFiles=15;
	public static final int Msg_SearchDev=16;
	public static final int Msg_DevOnline=17;
	public static final int Msg_DevOffine=18;
	public static final int Msg_NetMngInitOk=19;
	public static final int Msg_SearchDevEnd=20;
	public static final int Msg_DrawFrame=21;
	public static final int Msg_SurfaceChanged=22;
	public static final int Msg_SurfaceCreated=23;
	public static final int Msg_PlayFileSeek=24;
	public static final int Msg_PlayFileToTime=25;

	public static final int Msg_LoginTimeout=32;
	public static final int Msg_LocalSetUploadFileInfo=228;//本地发送上传文件信息(上传以及修改)
	public static final int Msg_SetUploadFileInfo=216;//设置可以上传的文件(上传以及删除)
	public static final int Msg_SetUploadFileInfoEnd=217;//是否一个文件传输完毕
	public static final int Msg_UploadFileNodeNoFind=218;//上传的文件没找到
	public static final int Msg_ReUpLoadFileNode=189;
	public static final int Msg_AllocUploadLink=215;

	public static final int Msg_FileDbChanged=191;//文件数据库变化
	public static final int Msg_FileDbUnixAck=192;//文件数据库查询回复(防止本地重复)
	public static final int Msg_TfCardMountUmount=177;

	public static final int Msg_WaitJni = 35;
	public static final int Msg_GROUP_INFO = 34;
	public static final int Msg_GetMediaPath = 49;
	public static final int Msg_PlayVoiceTips = 50;
	public static final int Msg_GetConfigWifiInfo = 51;
	public static final int Msg_SetConfigWifiInfo = 52;
	
	
	public static final int Msg_GetConnectWifiInfo = 54;
	public static final int Msg_StopNetManage = 55;
	public static final int Msg_GetNetSignal = 47;
	public static final int Msg_GetYunRecordPath = 171;
	
	public static final int Msg_SearchDownloadRecord = 173;
	public static final int Msg_SearchLocalCapture = 161;
	public static final int Msg_SearchLocalRecord = 162;
	public static final int Msg_GetDownRecordPath = 170;
	public static final int Msg_GetLocalRecordPath = 169;
	public static final int Msg_GetCapturePath = 172;
	public static final int Msg_StopPlayAndDownFile = 168;
	public static final int Msg_SendDownFileNodeEnd = 166;
	public static final int Msg_StopFileNoFlag = 274;
	
	public static final int Msg_RecordFileState = 45;
	public static final int Msg_PlayLocalFile = 40;
	public static final int Msg_PlayLocalFileControl = 41;
	public static final int Msg_AudioData = 46;

	public static final int Msg_GetEventNotification = 122;
	public static final int Msg_SevSetEventNotification = 120;
	public static final int Msg_SetEventNotification = 121;

	public static final int Msg_LocalPlayStream=144;
	public static final int Msg_LocalCliGetClouderFileList=227;
	public static final int Msg_GetClouderFileZone=184;
	public static final int Msg_DoUploadClouderFile=186;
	public static final int Msg_DoSearchClouderFile=187;
	public static final int Msg_DoDownClouderFile=188;
	public static final int Msg_ReDownLoadFileNode=222;
	public static final int Msg_DownloadFileNodeNoFind=223;
	public static final int Msg_DownClouderFileStartGetData=224;
	public static final int Msg_DownClouderFileEnd=225;
	public static final int Msg_DownClouderFileSGetData=226;
	public static final int Msg_LocalClosePlayAudio=139;
	public static final int Msg_LocalOpenPlayAudio=138;
	
	public static final int Msg_SetDevHardVer=137;	//设置目录的硬件版本号码
	public static final int Msg_LocalUnSetSevLog=135;
	
	public static final int Msg_SyncSevTime=136;
	public static final int Msg_OtaDataFile=289;
	public static final int Msg_StartDownOtaFile=288;
	public static final int Msg_StartDownOtaFile2=296;
	
	public static final int Msg_LocalShowBindInfo=143;
	
	public static final int Msg_AddNewProductionID=230;
	public static final int Msg_SetHeKaiId=70;
	
	public static final int Msg_DelFile=91;
	
	public static final int Msg_GetDNSIp=85;
	
	public static final int Msg_SyncDatabaseSetup1=126;
	
	public static final int RES_Msg_SevDbDayBitsChange=287;	
	
	
	public static final int RES_Msg_DelClientToSubMain=200;//把订阅者信息到从服务器辨别
	public static final int Msg_AddClouderSevToSev=236;//添加服务器IP地址到指定服务器
	
	public static final int Msg_FirstVideoFrame=180;//第一帧画面
	
	public static final int Msg_OutCloudeVideoDate=271;
	public static final int Msg_OutCloudeAudioDate=272;
	public static final int Msg_ClearVideoCatch=297;
	
	public static final int Msg_UpdateCliDb=283;
	
//------------------------------------------	
	//快速超时
	public static final int Msg_Hold_Start=257;
	public static final int Msg_Hold_Normal=258;
	public static final int Msg_Hold_Tell=259;
	
	public static final int Msg_Hold_VirtualSev=260;//登录虚拟服务器
	
	public static final int Msg_Hold_AllocSev=261;//登录服务器
	public static final int Msg_Hold_Sev=262;//已经登录服务器
	public static final int Msg_Hold_AddSevList=263;//把数据库列表信息添加到服务器信息管理
	public static final int Msg_Hold_DelSevList=264;//数据库增加或者删减列表信息,在服务器管理中删除该列表信息
	
	public static final int Msg_HoldingConnectDev=266;//正在连接设备
	public static final int Msg_HoldConnectDev=265;//连接设备(发送登录命令上传)
	
	public static final int Msg_GetIrledSwitch=267;
	public static final int Msg_SetRecordType=103;
	public static final int Msg_GetRecordType=104;
	public static final int Msg_SetVideoFlit=100;
	public static final int Msg_GetVideoFlit=106;
	public static final int Msg_FormatTfCard=107;
	public static final int Msg_SetMotionDetect=108;
	public static final int Msg_GetMotionDetect=109;
	public static final int Msg_SetVideoQuality=102;
	public static final int Msg_GetVideoQuality=110;
	public static final int Msg_GetIrledState=105;	
	
	public static final int Msg_GetUpgradeOtaState=294;
	public static final int Msg_GetPlayStreamSave=72;

	public static final int Msg_CamListNeedUpdate=78;
	
	
	//从触发录像
	public static final int Msg_ButtonRecord=71;
	public static final int Msg_SetActivePos=298;

	public static final int Msg_IrledSwitch=74;//设置和获取夜视模式
	public static final int Msg_Holding=75;//正在登录服务器
	public static final int Msg_Holdok=76;//登录服务器成功
	public static final int Msg_Sys_ExitEd=77;


	public static final int Msg_ChangLedState=60;
	public static final int Msg_ChangDefinition=62;
	public static final int Msg_OperationVoiceTips=63;
	
	public static final int Msg_TfcardEvent=64;

	public static final int Msg_StartScanWifi= 65;
	public static final int Msg_EndScanWifi=66;


	public static final int Msg_GetZone=67;
	public static final int Msg_SetZone=68;
	public static final int Msg_ChangeWifiMode=69;
	
	public static final int Msg_NeedIFrame=59;//需要关键帧 
	
	public static final int Msg_SetBitRate=58;	//设置码流大小

	public static final int Msg_OnlineState=57;//网络断开计数
	public static final int Msg_LoginState=56;

	
	public static final int Msg_GetDevConfig=48;


	public static final int Msg_GetLocalDevFromJni=80;


	public static final int RES_Msg_DelDevFromGroup=79;//设备超时,在设备管理中删除设备

	public static final int Msg_LostSeqs=81;
	public static final int Msg_LostSeqsAck=82;
	
	public static final int Msg_GetMainServer=84;
	
	public static final int Msg_AllocServer=86;
	
	public static final int Msg_ServerDevOnLine=87;
	public static final int Msg_ServerDevOffLine=88;
	
	
	public static final int Msg_SearchWifi=89;
	
    public static final int RES_Msg_SetProductionID = 238;
	public static final int Msg_SearchClouderFile = 179;

	
    public static final int RES_Msg_GetClouderMainSev = 237;
	public static final int RES_Msg_SevNotificationBind = 146;
	public static final int RES_Msg_OwnerDevice = 181;
	

	public static final int Msg_QrStart = 182;
	public static final int Msg_QrStop = 183;
	public static final int Msg_DevQrClientBind = 176;
	
	
	public static final int RES_Msg_SevSyncClouderUsrInfo = 233;
	/**
	 * Test commands take consecutive values counting up from 1879048192. Every ordinary message
	 * code in this class is below 320, so the two ranges cannot overlap.
	 */
	public static final int Msg_TestStartSev= 1879048192;
	public static final int Msg_TestStopSev= 1879048193;


	public static final int Msg_TestAddSevToDB= 1879048194;
	public static final int Msg_TestDelSevFromDB= 1879048195;
	public static final int Msg_TestClrSevDB= 1879048196;
	public static final int Msg_TestAddToCliMain= 1879048197;
	public static final int Msg_TestSetClouderFileTimeAdd= 1879048198;
	public static final int Msg_TestGetClouderFileTimeAdd= 1879048199;
	
	/**
	 * In this run, Msg_GetDbSevThreadInfo takes 1879048202 and Msg_TestAddDbSevToDB the next
	 * value, so the numbering is not in declaration order.
	 */
	public static final int Msg_TestStartDbSev= 1879048200;
	public static final int Msg_TestStopDbSev= 1879048201;
	public static final int Msg_TestAddDbSevToDB= 1879048203;
	public static final int Msg_GetDbSevThreadInfo= 1879048202;
	
	
	
	public static final int Msg_TestClrDbSevDB= 1879048204;
	public static final int Msg_TestAddDaylistSevToClouderDbSev= 1879048205;
	public static final int Msg_TestAddClouderDbSevToDaylistSev= 1879048206;
	
	
	public static final int Msg_TestAddCliSevToDaylistSev= 1879048207;//客户端创建日目录
	
	
	
	public static final int Msg_TestStartDaylistSev= 1879048209;
	public static final int Msg_TestStopDaylistSev= 1879048210;
	public static final int Msg_TestClroDaylistSevDB= 1879048208;
	
	public static final int Msg_TestDaylistSevToDaylistSev= 1879048211;
	public static final int Msg_TestAddMainSevToDB= 1879048212;
	public static final int Msg_TestAddMainDbSevToDB= 1879048213;
	
	
	
	public static final int Msg_TestConfigSevList= 1879048214;
	public static final int Msg_TestConfigSevListToDevSev= 1879048215;
	public static final int Msg_TestConfigSevListToUsrSev= 1879048216;
	public static final int Msg_TestConfigSevListToClouderSev= 1879048217;
	public static final int Msg_TestCreateSevLoginFile= 1879048218;
	
	
	//设备用户服务器
	public static final int Msg_TestDevBindSevToUsrSev = 1879048219;
	public static final int Msg_TestDevSevToDevBindSev = 1879048220;
	public static final int Msg_TestDevBindSevToProductSev = 1879048221;//已经登录验证,不需要账号密码
	
	
	public static final int Msg_DownPerOtaDataFile=291;//发送升级命令给本地连接设备
	public static final int Msg_GetDownPerOtaDataFile=292;//发送升级命令给本地连接设备
	public static final int Msg_GetOtaDataFileVer=293;//发送升级命令给本地连接设备
	public static final int Msg_EndOtaDataFile=290;//发送升级命令给本地连接设备

	
	public static final int Msg_GetPirLevel=300;
	public static final int Msg_SetPirLevel=299;
	public static final int Msg_GetMdBits=302;
	public static final int Msg_SetMdBits=301;
	public static final int Msg_SetDevVoice=303;
	public static final int Msg_GetDevVoice=304;	
	public static final int Msg_SetDevWorkMode=305;
	public static final int Msg_GetDevWorkMode=306;
	
	public static final int RES_Msg_DetDevBinded=307;	
	
	public static final int Msg_SetBindedDevAuthority=309;
	
	public static final int Msg_MainSevGetMngClouderFile=207;//主服务器信息
	public static final int Msg_MngClientToSevCloudeFile=210;//客户端往服务器投递订阅信息
	public static final int Msg_DoGetClientClouderFileTime=209;
	public static final int Msg_DoGetClientClouderFileTimeLoop=211;
	
	public static final int Msg_LocalConfirmNum=212;
	public static final int Msg_LocalQrBindDevice=182;
	
	public static final int Msg_SetLogLevel=206;
	public static final int Msg_FlushClientOnlineState=205;//刷新客户端信息
	
	public static final int Msg_NotifySyncMainDB=202;//通知主从同步数据库
	
	public static final int Msg_MainSyncSevToSubMain=203;//同步服务器数据库到从服务器
	
	public static final int Msg_LocalThreadClrClouderState=229;//本地线程清除云存储状态
	public static final int Msg_CliGetClouderFileList=214;//客户端网络线程得到云存储记录
	
	public static final int Msg_SetVideoDecType=281;
	
	
	public static final int Msg_StopLocalPlayAndDownFile=279;//停止本地播放和下载录像


	public static final int Msg_ForceBurnClientProductionID = 275;
	public static final int Msg_GetMac = 252;



	public static final int Msg_SetProductionIdList = 253;
	public static final int Msg_GetProductionIdList = 254;
	public static final int Msg_ActiveCount= 269;
    public static final int Msg_DeviceUploadCloud = 270;
    
    public static final int Msg_MediaType = 280;

	
	public static final int Msg_AddSevGroup = 124;

	public static final int Msg_BindPhone2=318;
	public static final int Msg_BindPhone3=319;
	public static final int Msg_BurnProductionID=241;
	public static final int Msg_ChangePwd=315;
	public static final int Msg_ClrPlayClouderFile=213;
	public static final int Msg_ClouderSearchEnd=232;
	public static final int Msg_ConfirmLogin=255;
	public static final int Msg_DetEventSev=308;
	public static final int Msg_DetSevOnLine=123;
	public static final int Msg_DetUsrLoginOk=276;
	public static final int Msg_DownClouderFile=219;
	public static final int Msg_DownFileNode=163;
	public static final int Msg_EventNotificationToBindClient=142;
	public static final int Msg_GetCliDb=284;
	public static final int Msg_GetClientBindListInfo=277;
	public static final int Msg_GetClientProductionID=251;
	public static final int Msg_GetClouderUsrInfo=234;
	public static final int Msg_GetDeviceHardConfig=313;
	public static final int Msg_GetDownLoadPercentage=175;
	public static final int Msg_GetProductionID=239;
	public static final int Msg_GetProductionIDInfo=240;
	public static final int Msg_GetSevProductionIDInfo=256;
	public static final int Msg_LocalCapture=174;
	public static final int Msg_LostIHeadSeq=278;
	public static final int Msg_MoveEvent=42;
	public static final int Msg_PlayFileToEnd=235;
	public static final int Msg_PlayLocalFileEnd=44;
	public static final int Msg_PowerLower=73;
	public static final int Msg_QickMediaData=317;
	public static final int Msg_ReSendDownFileNode=165;
	public static final int Msg_RecordFileName=94;
	public static final int Msg_RegistUsr=36;
	public static final int Msg_RegistUsrConfirmSetup1=243;
	public static final int Msg_RegistUsrConfirmSetup2=244;
	public static final int Msg_SelfMngClient=190;
	public static final int Msg_SetAppShowName=314;
	public static final int Msg_SetClouderUsrInfo=231;
	public static final int Msg_SetDevInfo=93;
	public static final int Msg_SetDeviceNamePwd=101;
	public static final int Msg_SetTime=92;
	public static final int Msg_SevBoardcast=112;
	public static final int Msg_SevLive=111;
	public static final int Msg_SevPlayStream=90;
	public static final int Msg_SevStartAudio=98;
	public static final int Msg_SevStopAudio=99;
	public static final int Msg_SevStopStream=96;
	public static final int Msg_SevUpdateClientFromDb=311;
	public static final int Msg_Speek=37;
	public static final int Msg_StopFile=164;
	public static final int Msg_Stop_File=97;
	public static final int Msg_SyncDatabaseEnd=127;
	public static final int Msg_SyncDevBindListToDevSev=285;
	public static final int Msg_SyncDevBindListToDevSevSub=286;
	public static final int Msg_TakePicture=43;
	public static final int Msg_ToDevStartDownOtaFile=295;
	public static final int Msg_UnRegisterDev=119;
	public static final int Msg_UpdateBindPwd=316;
	public static final int Msg_UpdateSevDeviceDbNode=312;
	public static final int Msg_UpdateVideo=95;
	public static final int Msg_UploadClouderFile=178;
	public static final int Msg_VideoRecordBotton=39;
	public static final int Msg_VideoScrollEvent=38;

	public static final int RES_Msg_DevStopSendStream=273;
	public static final int RES_Msg_InsertCliDb=282;
	public static final int RES_Msg_LocalStopStream=145;
	public static final int RES_Msg_NotifyGetProductionID=250;
	public static final int RES_Msg_ResProductionID=242;

	/**
	 * Mutable static strings. StartJniParam's parameters id0, id1, id2 and sevAddr hide id0 to id2
	 * and sevAddr here, so that method never reads these fields either.
	 */
	public static String id0;
	public static String id1;
	public static String id2;
	public static String id3;
	public static String id4;
	public static String id5;
	/**
	 * The parameters sevAddr and id1 to id5 hide the static fields of the same names, so this
	 * method neither reads nor writes those fields.
	 */
	public static void SendSetProductionIdList(String sevAddr,String id1,String id2,String id3,String id4,String id5,String id6,String id7,String id8,String id9,String id10){
		//消息头加产品ID数据
		byte[] datas = new byte[378];
		// Post-increment: this message carries the counter's current value and seq moves to the
		// next one for the following sender.
		short cam_seq = seq++;
		// The length argument must match the buffer size, 378, which covers the header plus the
		// product-ID payload written at NetMsgHead1_Len.
		NetMsgHead1.FillNetMsgHead1Net((short)378, 
				JniComunicationThread.Msg_SetProductionIdList, cam_seq, (short) 0, JniComunicationThread.Local_ID, JniComunicationThread.Local_ID, datas, 0);

		// Counts only the non-null ids, from 0 to 10, regardless of their position. For example,
		// id1 and id3 set and the rest null give a count of 2.
		int count=0;
		if(id1!=null){
			count+=1;
		}
		if(id2!=null){
			count+=1;
		}
		if(id3!=null){
			count+=1;
		}
		if(id4!=null){
			count+=1;
		}
		if(id5!=null){
			count+=1;
		}
		if(id6!=null){
			count+=1;
		}
		if(id7!=null){
			count+=1;
		}
		if(id8!=null){
			count+=1;
		}
		if(id9!=null){
			count+=1;
		}
		if(id10!=null){
			count+=1;
		}
		try {
			// Passes each id as bytes, or as null when absent, together with the count and the
			// payload offset NetMsgHead1_Len. How the slots are laid out inside the payload is
			// left to MsgProductionId. UTF-8 is always present on the Java platform, so the catch
			// below is not reached in practice.
			MsgProductionId.FillMsgProductionId(sevAddr==null? null : sevAddr.getBytes("UTF-8")
					, count,
					id1==null? null : id1.getBytes(),
							id2==null? null : id2.getBytes("UTF-8"),
									id3==null? null : id3.getBytes("UTF-8"),
											id4==null? null : id4.getBytes("UTF-8"),
													id5==null? null : id5.getBytes("UTF-8"),
															id6==null? null : id6.getBytes("UTF-8"),
																	id7==null? null : id7.getBytes("UTF-8"),
																			id8==null? null : id8.getBytes("UTF-8"),
																					id9==null? null : id9.getBytes("UTF-8"),
																							id10==null? null : id10.getBytes("UTF-8"),
																									datas, NetMsgHead1_Len);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Sends the whole 378-byte buffer, including any payload bytes that FillMsgProductionId
		// left at zero.
		CustomApplication.SetProductionIdList(datas, datas.length);
	}
	/**
	 * Sends a bare header with Msg_SearchDev and no payload.
	 */
	public static void SendMsgSearchDev(){
		byte[] datas = new byte[NetMsgHead1_Len];
		short cam_seq = seq++;
		NetMsgHead1.FillNetMsgHead1Net(NetMsgHead1_Len, 
				JniComunicationThread.Msg_SearchDev, cam_seq, (short) 0, JniComunicationThread.Local_ID, JniComunicationThread.Local_ID, datas, 0);
		// Passes only the header length, which is also the full array length here.
		CustomApplication.ActivityToJni(datas, NetMsgHead1_Len);
	}
	/**
	 * Writes val big-endian, high byte first, and returns the offset just past it, so calls can be
	 * chained. For example, 0x1234 written at offset 4 stores 0x12 at 4 and 0x34 at 5, and the
	 * call returns 6.
	 */
	public static int Uint16ToNet(byte[] datas, int offset, short val)
	{
		datas[offset++] = (byte)((val >> 8) &0xff);
		datas[offset++] = (byte)((val) &0xff);
		return offset;
	}
	/**
	 * Four-byte big-endian form of Uint16ToNet. For example, 0x01020304 becomes the bytes 01 02 03
	 * 04, and the call returns offset + 4. The caller must leave four bytes of room, or the array
	 * store throws.
	 */
	public static int Uint32ToNet(byte[] datas, int offset, int val)
	{
		datas[offset++] = (byte)((val >> 24) &0xff);
		datas[offset++] = (byte)((val >> 16) &0xff);
		datas[offset++] = (byte)((val >> 8) &0xff);
		datas[offset++] = (byte)((val) &0xff);
		return offset;
	}
	/**
	 * Reads two big-endian bytes. The high byte is sign-extended by the shift, but the final cast
	 * to short keeps only the low 16 bits. For example, the bytes 0xff and 0x10 give 0xff10, which
	 * is -240. Values above 32767 therefore come back negative, and a caller needing the unsigned
	 * value must mask with 0xffff.
	 */
	public static short NetToUint16(byte[] datas, int offset){
		int val = datas[offset]<<8;
		val |=datas[offset+1]&0xff ; 
		return (short)val;
	}
	
	/**
	 * The 0xff0000 and 0xff00 masks remove the sign extension that Java applies to byte values.
	 * Without them, a second byte of 0x80 would shift to 0xff800000 and overwrite the top byte.
	 * With them, the bytes 00 80 00 01 decode to 0x00800001. The first byte needs no mask because
	 * its shift fills the top bits anyway.
	 */
	public static int NetToUint32(byte[] datas, int offset){
		int val = datas[offset]<<24;
		val |= datas[offset+1]<<16&0xff0000 ; 
		val |= datas[offset+2]<<8&0xff00 ;
		val |= datas[offset+3]&0xff;  
		return val;
	}
    /**
     * Builds a 1364-byte block with text slots at fixed offsets: rootPath at 0, prex at 400,
     * sevAddr at 800, licence at 1200, id0 at 1240, id1 at 1280 and id2 at 1320. usrfdProject is
     * stored big-endian at 1360. The array starts zeroed, so shorter text is followed by zeros,
     * and a null argument leaves its slot all zero.
     */
    public static byte[] StartJniParam(String rootPath, String prex, String sevAddr,String licence,String id0,String id1,String id2,int usrfdProject)
    {
    	//三个400字节的路径,四个40字节的字段,最后4字节网络字节序的整数
    	byte[] chars = new byte[400*3+40*4+4]; 
    	
    	// A path of 400 or more bytes is dropped entirely rather than cut, and its 400-byte
    	// slot stays all zero. A null path is handled the same way.
    	if(rootPath!=null && rootPath.getBytes().length<400){
    		System.arraycopy(rootPath.getBytes(), 0, chars, 0, rootPath.getBytes().length); 
    	}
    	
    	// Each path must be under 400 bytes in the platform's default encoding, which leaves at
    	// least one zero byte to end the text inside its slot.
    	if(prex!=null && prex.getBytes().length<400){
    		System.arraycopy(prex.getBytes(), 0, chars, 400, prex.getBytes().length);
    	} 	 
    	
    	if(sevAddr!=null && sevAddr.getBytes().length<400){
    		System.arraycopy(sevAddr.getBytes(), 0, chars,400*2, sevAddr.getBytes().length); 
    	}
    	// The licence and id slots are 40 bytes each and are not length-checked, so a longer value
    	// runs into the following slot.
    	if(licence!=null){
    		System.arraycopy(licence.getBytes(), 0, chars,400*3, licence.length()); 
    	}
    	
    	if(id0!=null){
    		System.arraycopy(id0.getBytes(), 0, chars,400*3+40, id0.getBytes().length); 
    	}
    	if(id1!=null){
    		System.arraycopy(id1.getBytes(), 0, chars,400*3+40*2, id1.getBytes().length); 
    	}
    	if(id2!=null){
    		System.arraycopy(id2.getBytes(), 0, chars,400*3+40*3, id2.getBytes().length); 
    	}
    	
    	// Writes the final four bytes through Uint32ToNet. For example, 1 becomes 00 00 00 01.
    	Uint32ToNet(chars, 400*3+40*4, usrfdProject);
    	// Logs the four stored bytes as signed Java bytes, so a stored 0xff prints as -1.
    	Log.i(tag,"StartJniParam boardcast="+usrfdProject +"context:"+(int)(chars[400*3+40*4])+","+(int)chars[(400*3+40*4)+1]+","+(int)chars[(400*3+40*4)+2]+","+(int)chars[(400*3+40*4)+3]);
    	
    	return chars;
    }
    
    /**
     * Overwrites every element with dat; a null array is ignored.
     */
    public static void BytesMemSet(byte[] v,byte dat)
    { 
    	if(v!=null){
    		for(int i=0;i<v.length;i++){
    			v[i]=dat;
    		}
    	} 
    }
    
    /**
     * len is an exclusive end index, not a count. For example, start 2 and len 5 fill indexes 2, 3
     * and 4. If any bound check fails, for example a null array, a negative start or an end past
     * the array, nothing is written and no error is raised. Because start must be below v.length,
     * an empty array is never touched.
     */
    public static void BytesMemSet2(byte[] v,int start,int len,byte dat)
    {
    	if(v!=null && start>=0 && start<v.length && len>=start && len<=v.length){
    		for(int i=start;i<len;i++){
    			v[i]=dat;
    		}
    	}    
    }
    
    /**
     * Both arrays must be non-null, or reading length throws. Arrays of different lengths are
     * unequal at once; otherwise each byte is compared in turn and the first mismatch returns
     * false.
     */
    static public boolean BytesMemIsEq(byte[] v1,byte[] v2)
    {
    	if(v1.length!=v2.length){
    		return false;
    	}
    	
    	for(int i=0;i<v2.length;i++){
    		if(v1[i]!=v2[i]){
    			return false;
    		}
    	}
    	
    	
    	return true; 
    }
    
    /**
     * Decodes the bytes as UTF-8 and cuts at the first NUL, so a zero-padded fixed field yields
     * just its text; an empty field gives an empty string. A null input returns null.
     */
    public static String getStringFromByte(byte[] bytes) {
    	if(bytes==null){
    		return null;
    	}
    	
    	String mystring = null;
    	try {
    		mystring = new String(bytes, "UTF-8");
    		// The NUL is searched after decoding, so a field that begins with zero becomes the
    		// empty string.
    		int index = mystring.indexOf("\0");
    		if(index>=0){
    			mystring  = mystring.substring(0, index);
    		}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	return mystring;
    } 

    public static long ipToLong(String ip)
    {
    	String[] parts = ip.split("\\.");
    	return (Long.parseLong(parts[0])<<24) + (Long.parseLong(parts[1])<<16) + (Long.parseLong(parts[2])<<8) + Long.parseLong(parts[3]);
    }

    /**
     * Inverse of ipToLong for an int holding the address, most significant byte first. Masking
     * each byte with 0xff keeps the parts in the range 0 to 255 even for a negative int, so
     * 16909060 prints as 1.2.3.4.
     */
    public static String ipToString(int ip)
    {
    	return ((ip>>24)&0xff)+"."+((ip>>16)&0xff)+"."+((ip>>8)&0xff)+"."+((ip>>0)&0xff);
    }

    /**
     * Each helper below tests one bit of the word by shifting 1 left by the position constant. For
     * example, a hardConfig of 0x18 has bits 3 and 4 set, so is4G and isSupportClouder return true
     * and isSpeek returns false.
     */
    public static boolean is4G(int hardConfig)
    {
    	return (hardConfig & (1<<HardConfigBits1_is4G)) != 0;
    }

    public static boolean isSpeek(int hardConfig)
    {
    	return (hardConfig & (1<<HardConfigBits1_Speek)) != 0;
    }

    public static boolean isSupportClouder(int hardConfig)
    {
    	return (hardConfig & (1<<HardConfigBits1_supportClouder)) != 0;
    }

    public static boolean isSupportHardTf(int hardConfig)
    {
    	return (hardConfig & (1<<HardConfigBits1_supportHardTf)) != 0;
    }

    public static boolean isSupportDownloadTfFile(int hardConfig)
    {
    	return (hardConfig & (1<<HardConfigBits1_supportDownloadTfFile)) != 0;
    }

    public static boolean isSupportPushMsg(int hardConfig)
    {
    	return (hardConfig & (1<<HardConfigBits1_supportPushMsg)) != 0;
    }

    /**
     * The short flags are widened to int before the mask. A flags value of 5 sets bits 0 and 2, so
     * isOwnerDev and isPushMsg return true and isViewOnly returns false.
     */
    public static boolean isOwnerDev(short flags)
    {
    	return (flags & (1<<DevBindedFlags_OwnerBit)) != 0;
    }

    public static boolean isViewOnly(short flags)
    {
    	return (flags & (1<<DevBindedFlags_ViewOnlyBit)) != 0;
    }

    public static boolean isPushMsg(short flags)
    {
    	return (flags & (1<<DevBindedFlags_PushMsgBit)) != 0;
    }

	//share
	public static final int Msg_MakeDevShareQrcode = 268;

}
