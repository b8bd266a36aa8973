package com.ibm.ws.odc.nd.nls;

import java.util.ListResourceBundle;

/**
 * Externalized strings for the ODC.
 */
public class Messages_ru extends ListResourceBundle {

  /**
   * ListResourceBundle calls this once, on the first lookup, and copies the pairs into its own
   * table, so later changes to the array are not seen.
   */
  public Object[][] getContents() {
    return resources;
  }

  /**
   * Each row is a {key, text} pair, and the keys must match those of the other locale bundles. A
   * key missing here is looked up in the parent bundle for a less specific locale. A null key or
   * text makes the first lookup throw NullPointerException, and for a repeated key the later row
   * wins.
   */
  private static final Object[][] resources = {
      // Informational messages
      {"ODC_CompleteInfoReceived",
       "ODCF0007I: Информация о маршрутизации получена. "},
      {"ODC_InCompleteInfoReceived",
       // {0} -> amount of time the ODC waited for server update
       // notifications
       "ODCF0008I: Частичная информация о маршрутизации получена после ожидания в течении {0} секунд."},
      {"ODC_WaitingForInfo",
       // {0} -> amount of time the ODC will wait for server update notifications
       "ODCF0006I: Ожидание получения информации о маршрутизации ({0} секунд)."},
      {"ODC_VHostNotFound",
       // {0} -> virtual host name, {1} -> module name
       "ODCF0004E: Виртуальный хост {0} не найден для модуля {1}."},
      {"ODC_ServerStartStop",
       // {0} -> server name, {1} -> started/stopped, {2} -> triggering
       // transaction
       "ODCF0009I: Сервер помечен {0} {1} в результате транзакции: {2}"},

      // Error messages
      {"ODC_Exception",
       // {0} -> details of the problem
       "ODCF0002E: Исключительная ситуация: {0}."},
      {"ODC_UnknownNotify",
       // {0} -> type of notification that is unknown
       "ODCF0001E: Неизвестное уведомление; тип уведомления={0}."},
      {"ODC_AppNotFound",
       // {0} -> application that was not found
       "ODCF0003E: Приложение {0} не найдено; событие игнорируется."},
      {"ODC_NoWCThreadPool",
       // {0} -> server name
       "ODCF0005E: С веб-контейнером для сервера {0} не связан ни один пул нитей."},

      // Warning messages
      {"ODC_AppDeploymentsDirNotFound",
       // {0} -> target whose application deployments directory could not be read
       "ODCF0010W: Не удалось прочитать каталог развертывания приложений для {0}."},
      
      {"ODC_PluginCfgFileWritten",
       // {0} -> location where plugin-cfg file was written.
       "ODCF0011I: Файл plugin-cfg.xml, созданный с помощью ODC, сохранен в {0}"},
   };
}
