package com.evtetec.workflow.flowengine.impl.entity;

import com.evtetec.db.Access;
import com.evtetec.todo.TodoMsg;
import com.evtetec.workflow.flowengine.impl.XMLTodoInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class XMLTodo implements XMLTodoInterface {
         /**
        *发送已办，以MAP方式传入参数
        */
	public boolean  sendDone(LinkedHashMap lhm){
              return TodoMsg.sendDone(lhm);                      
        }
        /**
        *发送待办，以MAP方式传入参数
        */
      	 public boolean  sendTodo(LinkedHashMap lhm){
                // Writes a trace to standard output without a newline, then delegates.
                System.out.print("XMLTodo.sendTodo.");
                return TodoMsg.sendTodo(lhm); 
        }
        /**
         *发送待阅，以MAP方式传入参数
         */
 
	public boolean sendFlowRead(LinkedHashMap lhm) {

		return TodoMsg.sendFlowRead(lhm);
	}
	public boolean sendRead(LinkedHashMap lhm) {

		return TodoMsg.sendRead(lhm);
	}
        /**
        *发送邮件，以MAP方式传入参数
        */
      	 public boolean  sendMail(LinkedHashMap lhm){
                return true;
        }
      	 
        /**
        *发送短信 ，以MAP方式传入参数
        */
        public boolean  sendMsg(LinkedHashMap lhm){
               return true;
        }
        
        /**
         *发送短信 ，以MAP方式传入参数
         */
         public boolean  sendNode(LinkedHashMap lhm){
        	 System.out.println("短信发送");
                return true;
         }
        /**
        *发送RTF， 以MAP方式传入参数
        */
        public boolean  sendRTF(LinkedHashMap lhm){
               return true;
        }
        
       /**
        *发送自定义消息，以MAP方式传入参数
        */
     	 public boolean  sendOther(LinkedHashMap lhm){
              return true;
        }
     	 
     	 public boolean  updateTodo(String workID,String userid,boolean isAgent,String identifier){
               return TodoMsg.setTodoDone(workID,userid,isAgent,identifier);
        }
     	 public boolean  updateTodo(String workID,String trackid,String userid,boolean isAgent,String identifier){
             return TodoMsg.setTodoDone(workID,trackid,userid,isAgent,identifier);
      }
     	public boolean  updateRead(String workID,String userid,String identifier){
              return TodoMsg.setTodoRead(workID,userid,identifier);
       }
     	public boolean deleteTodo(String workID,String userid,String identifier) {
             // Passes "1" as the third argument, where the two-argument form below passes null.
             return TodoMsg.delToDoMsg(workID,userid,"1",identifier);
        }
     	public boolean deleteTodo(String workID,String identifier) {
            // Passes an empty userid and null where the three-argument form passes "1".
            return TodoMsg.delToDoMsg(workID,"",null,identifier);
       }
        public boolean  changeTodoReadStatus(String workID,String userid,String oldStatus,String newStatus,String identifier){
            return TodoMsg.changeTodoReadStatus(workID,userid,oldStatus,newStatus,identifier);
      }
     	public boolean  changeTodoReadStatus(String workID,String userid,String newStatus,String identifier){
             return changeTodoReadStatus(workID,userid,"5",newStatus,identifier);
      }
     	public boolean  changeTodoReadStatus(String workID,String userid,String identifier){
             // Shorthand for moving the read status from "5" to "2".
             return changeTodoReadStatus(workID,userid,"5","2",identifier);
      }
        
        
     	/**
     	 * 
     	 * @param workID 数据id
     	 * @param userid 接收人（推送给的人的userid）
     	 */
     	public String getTodoReceiveTime(String workID,String userid,String identifier){
           return TodoMsg.getTodoReceiveTime(workID,userid,identifier);
         }

        public void getDeleteTodoSQL(LinkedHashMap saveMap,List para){
               String selSql="select a.id,a.dataid,a.tenantcode from TD_HORIZON_Info a where length(a.todotype)>1 and a.dataid in(";
               ArrayList selPara=new ArrayList();
              for(int i=0;i<para.size();i++) {
                   List li=(List)para.get(i);
                   selSql+="?,";
                   selPara.add(li.get(0).toString());
               }
               // Drops the trailing comma after the last placeholder.
               selSql=selSql.substring(0,selSql.length()-1)+")";
               // This lookup runs without a tenant, while each delete below uses the tenantcode
               // stored on its own row.
               List selList=Access.getMultiList(selSql,selPara);
               if(selList!=null&&selList.size()>0){
                      ArrayList delIds=new ArrayList();
                      ArrayList errIds=new ArrayList();
                      for(int j=0;j<selList.size();j++){
                             List tempList=(List)selList.get(j);
                             String id=(String)tempList.get(0);
                             String dataid=(String)tempList.get(1);
                             String tenantcode=(String)tempList.get(2);
                             // Both immediate deletes are by dataid within the row's tenant. The
                             // TD_HORIZON_User delete runs only if the TD_HORIZON_Info delete
                             // returned true.
                             String delSql1="delete from TD_HORIZON_Info where dataid = ?";
                             String delSql2="delete from TD_HORIZON_User where dataid = ?";
                             ArrayList delPara=new ArrayList();
                             delPara.add(dataid);
                             ArrayList idRow=new ArrayList();
                             idRow.add(id);
                             ArrayList idPara=new ArrayList();
                             idPara.add(idRow);
                             boolean isOk=false;
                             try{
                                   isOk=Access.executeUpdate(delSql1,delPara,tenantcode);
                                   if(isOk){
                                         isOk=Access.executeUpdate(delSql2,delPara,tenantcode);
                                   }
                                  
                                   
                                  // Deletes by id are queued only when both immediate deletes
                                  // succeed. A false result without an exception queues nothing
                                  // for this row.
                                  if(isOk){
                                         delIds.add(idRow);
                                         // The same delIds list is stored under both keys and put
                                         // again on each success, so every later success grows
                                         // both queued batches together.
                                         saveMap.put("delete from TD_HORIZON_Info where id = ?",delIds);
                                         saveMap.put("delete from TD_HORIZON_User where todoid = ?",delIds);
                                  }
                             }catch(Exception e){
                                   // If an immediate delete throws, the row is not queued for
                                   // deletion. It is queued to be set to '19' instead.
                                   errIds.add(idRow);
                                   // errIds is shared between both update keys in the same way as
                                   // delIds, so each failing row is queued for both updates.
                                   saveMap.put("update TD_HORIZON_Info set todotype='19',sendtoother='0' where id = ?",errIds);
                                   saveMap.put("update TD_HORIZON_User set status='19' where todoid = ?",errIds);
                             }
                      }
                      saveMap.put("delete from TD_HORIZON_Info where length(todotype)<2 and dataid = ?",para);
                      saveMap.put("delete from TD_HORIZON_User where length(status)<2 and dataid = ?",para);
               }else{
                      saveMap.put("delete from TD_HORIZON_Info where dataid = ?",para);
                      saveMap.put("delete from TD_HORIZON_User where dataid = ?",para);
               }
        }
}
