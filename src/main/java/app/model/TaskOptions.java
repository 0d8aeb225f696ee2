package app.model;

/**
 * 下载选项
 */
public class TaskOptions {
}
