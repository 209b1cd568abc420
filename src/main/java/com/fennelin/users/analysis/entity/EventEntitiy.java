/*
 * Holds one event log record: event id, time, status and event info strings, plus a numeric _id.
 * The four-argument constructor fills only the strings. _id can be read and written only through
 * get_id and set_id.
 */
package com.fennelin.users.analysis.entity;

public class EventEntitiy implements LogDataInterFace {
	 private long _id;// 主键Id
	   private String event_id;//事件id
	     private String time;// 启动时间
	      private String status;//执行情况
	      private String event_info;// 事件信息
	      
	      //定义空的构造函数
	      public EventEntitiy(){}
	      /**
	       * Takes no _id, so a record built this way keeps _id at 0 until set_id is called.
	       */
	      public EventEntitiy( String event_id, String time, String status, String event_info )
	      {
	          this.event_id=event_id;
	          this.time=time;
	          this.status=status;
	          this.event_info=event_info;
	      }
//	取值
	 public String getEvent_id()
          {
               return event_id;
          }

         public String getEvent_info()
        {
           return event_info;
       }

          public String getStatus()
         {
              return status;
          }

           public String getTime()
            {
                return time;
            }

         /**
          * The accessors for _id are named get_id and set_id, not getId and setId as in the other
          * entities of this package.
          */
         public long get_id()
          {
             return _id;
        }
        //调用set方法存入值
             public void setEvent_id( String event_id)
             {
              this.event_id=event_id;
             }

            public void setEvent_info( String event_info)
             {
                this.event_info=event_info;
             }

                 public void setStatus( String status )
             {
                 this.status=status;
               }

               public void setTime( String time )
              {
                   this.time=time;
                }

              public void set_id( long _id )
             {
                 this._id=_id;
              }


}
