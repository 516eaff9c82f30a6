/*
 * Pairs a running process with its memory use, which RamScanner fills in bytes from MemoryHelper.
 */
package phone.optimizer.speed.util;

import phone.optimizer.speed.scanner.ProcessManager;

public class ProcessInfo {
    private ProcessManager.RunningProcess process;
    private int memoryUsage;

    /**
     * Leaves process null and memory usage 0.
     */
    public ProcessInfo() {
    }

    public ProcessInfo(ProcessManager.RunningProcess process) {
        this.process = process;
    }

    public int getMemoryUsage() {
        return this.memoryUsage;
    }

    public void setMemoryUsage(int memoryUsage) {
        this.memoryUsage = memoryUsage;
    }

    public ProcessManager.RunningProcess getProcess() {
        return this.process;
    }
}
