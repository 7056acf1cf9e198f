package com.dorvolio.max;

/**
 * A Codename One <code>Task</code> that
 * <ul>
 * <li>cleans up the given media</li>
 * </ul>
 */
final class MediaFinishTask implements Runnable {
	private final com.codename1.media.Media media;
	
	private MediaFinishTask(com.codename1.media.Media media) {
		this.media = media;
	}
	
	/**
	 * Each call makes a new task that holds this media until it runs.
	 */
	public static Runnable create(com.codename1.media.Media media) {
		return new MediaFinishTask(media);
	}
	
	@Override
	public void run() {
		media.cleanup();
	}
}
