package com.ibm.ws.odc.nd.nls;

import java.util.ListResourceBundle;

/**
 * Externalized strings for the ODC.
 */
public class Messages_zh_TW extends ListResourceBundle {

  /**
   * This is read once on first lookup. A key absent here falls back to Messages_zh, then to the
   * base bundle, so the text would be simplified rather than traditional Chinese.
   */
  public Object[][] getContents() {
    return resources;
  }

  /**
   * The argument order is fixed by the {n} indices. ODC_ServerStartStop puts the transaction {2}
   * first, and callers still pass server, state, transaction in that order.
   */
  private static final Object[][] resources = {
      // Informational messages
      {"ODC_CompleteInfoReceived",
       "ODCF0007I: 已收到遞送資訊。"},
      {"ODC_InCompleteInfoReceived",
       // {0} -> amount of time the ODC waited for server update
       // notifications
       "ODCF0008I: 在等待 {0} 秒之後，收到部分遞送資訊。"},
      {"ODC_WaitingForInfo",
       // {0} -> amount of time the ODC will wait for server update notifications
       "ODCF0006I: 正在等待接收遞送資訊，最多等待 {0} 秒。"},
      {"ODC_VHostNotFound",
       // {0} -> virtual host name, {1} -> module name
       "ODCF0004E: 找不到模組 {1} 的虛擬主機 {0}。"},
      {"ODC_ServerStartStop",
       // {0} -> server name, {1} -> started/stopped, {2} -> triggering
       // transaction
       "ODCF0009I: 由於交易 {2}，將伺服器 {0} 標示為 {1}"},

      // Error messages
      {"ODC_Exception",
       // {0} -> details of the problem
       "ODCF0002E: 異常狀況：{0}。"},
      {"ODC_UnknownNotify",
       // {0} -> type of notification that is unknown
       "ODCF0001E: 不明通知；通知類型={0}。"},
      {"ODC_AppNotFound",
       // {0} -> application that was not found
       "ODCF0003E: 找不到應用程式 {0}；忽略事件。"},
      {"ODC_NoWCThreadPool",
       // {0} -> server name
       "ODCF0005E: 伺服器 {0} 的 Web 儲存器沒有相關聯的執行緒儲存區。"},

      // Warning messages
      {"ODC_AppDeploymentsDirNotFound",
       // {0} -> target whose application deployments directory could not be read
       "ODCF0010W: 無法讀取 {0} 的應用程式部署目錄。"},
           
      {"ODC_PluginCfgFileWritten",
       // {0} -> location where plugin-cfg file was written.
       "ODCF0011I: ODC 產生的 plugin-cfg.xml 已寫入 {0}"},
   };
}
