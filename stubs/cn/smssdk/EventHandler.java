// Stand-in for Mob SMSSDK's cn.smssdk.EventHandler: callers override afterEvent.
package cn.smssdk;

public class EventHandler {
	public void afterEvent(int event, int result, Object data) {
	}
}
