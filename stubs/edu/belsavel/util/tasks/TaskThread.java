/*
 * Stand-in for the host's task thread: not the real thing. A plain thread.
 */
package edu.belsavel.util.tasks;

/**
 * A thread that runs a task of a tool.
 */
public class TaskThread extends Thread {
}
