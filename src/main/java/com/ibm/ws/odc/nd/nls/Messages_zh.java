package com.ibm.ws.odc.nd.nls;

import java.util.ListResourceBundle;

/**
 * Externalized strings for the ODC.
 */
public class Messages_zh extends ListResourceBundle {

  /**
   * This is read once on first lookup, as in every ListResourceBundle. Lookups for zh_TW that find
   * no key in Messages_zh_TW fall back to this bundle.
   */
  public Object[][] getContents() {
    return resources;
  }

  /**
   * The {n} index, not its place in the sentence, selects the argument. That lets
   * ODC_VHostNotFound show module {1} before host {0} while callers pass the same arguments for
   * every locale.
   */
  private static final Object[][] resources = {
      // Informational messages
      {"ODC_CompleteInfoReceived",
       "ODCF0007I: 已接收到路由信息。"},
      {"ODC_InCompleteInfoReceived",
       // {0} -> amount of time the ODC waited for server update
       // notifications
       "ODCF0008I: 在等待 {0} 秒后接收到部分路由信息。"},
      {"ODC_WaitingForInfo",
       // {0} -> amount of time the ODC will wait for server update notifications
       "ODCF0006I: 将等待至多 {0} 秒后接收路由信息。"},
      {"ODC_VHostNotFound",
       // {0} -> virtual host name, {1} -> module name
       "ODCF0004E: 找不到模块 {1} 的虚拟主机 {0}。"},
      {"ODC_ServerStartStop",
       // {0} -> server name, {1} -> started/stopped, {2} -> triggering
       // transaction
       "ODCF0009I: 已将服务器 {0} 标记为 {1} ，因为发生了事务：{2}"},

      // Error messages
      {"ODC_Exception",
       // {0} -> details of the problem
       "ODCF0002E: 异常：{0}。"},
      {"ODC_UnknownNotify",
       // {0} -> type of notification that is unknown
       "ODCF0001E: 未知通知；通知类型 = {0}。"},
      {"ODC_AppNotFound",
       // {0} -> application that was not found
       "ODCF0003E: 未找到应用程序 {0}；正在忽略事件。"},
      {"ODC_NoWCThreadPool",
       // {0} -> server name
       "ODCF0005E: 没有与服务器 {0} 的 Web 容器相关联的线程池。"},

      // Warning messages
      {"ODC_AppDeploymentsDirNotFound",
       // {0} -> target whose application deployments directory could not be read
       "ODCF0010W: 无法读取 {0} 的应用程序部署目录。"},

      {"ODC_PluginCfgFileWritten",
       // {0} -> location where plugin-cfg file was written.
       "ODCF0011I: ODC 生成的 plugin-cfg.xml 已写入 {0}"},
          
   };
}
