/*
 * Builds the list of running apps offered for cleaning, either from ActivityManager's running
 * processes or, in getTaskInfos1, from /proc entries parsed by getRunningAppProcesses. For each
 * process the private dirty memory is read, processes under 1 MB are dropped, the name is cut at
 * ':' to a package name, and names that contain any of a set of substrings are filtered out. The
 * package name is resolved to a label and an icon. A process whose label matches an earlier entry
 * has its memory added to that entry instead of forming a new one. The calling app's own package
 * is left out, and every entry starts checked.
 */
package com.ixtavik.boost.cleaner.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.entity.ProcessInfo;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProcessInfoProvider {
	//活动管理器
	public static List<ProcessInfo> getRunningProcessInfos(Context context) {
		//获取activitymanager
		ActivityManager am= (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		//获取内部packageManager，用于根据包名获取应用信息
		PackageManager pm=context.getPackageManager();
		//获取系统正在运行的进程信息
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
		List<ProcessInfo>processInfoList=new ArrayList<ProcessInfo>();
		if (runningAppProcesses!=null) {//if
			// The inner duplicate search uses this label to jump straight to the next process.
			processLoop:
			for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcesses) {//for
				ProcessInfo processInfo=new ProcessInfo();
				//获取进程名，和包名一样
				String processName=appProcessInfo.processName;
				processInfo.setChecked(true);
				//根据进程id和包名获取内存信息 （当前进程占用的内存（传入包名和进程id一并传入））
				android.os.Debug.MemoryInfo[] memoryInfos = am.getProcessMemoryInfo(new int[]{appProcessInfo.pid});
				// One pid is passed, so the array holds one MemoryInfo. getTotalPrivateDirty is in
				// kilobytes, and the multiplication turns it into bytes.
				android.os.Debug.MemoryInfo memoryInfo = memoryInfos[0];
				//获取当前已使用 内存
				long memSize = memoryInfo.getTotalPrivateDirty()*1024  ;
				//只统计占用不少于1MB的进程
				if (memSize>=1*1024*1024) {
					// Only processes of at least 1 MB reach this point; 800 KB becomes 819200
					// bytes and is skipped.
					processInfo.setMemSize(memSize);
					if (processName.contains(":")) {
						// A process named app.example:remote is counted under app.example, so all
						// processes of one package can merge below.
						processName=processName.split(":")[0];//截取单词：，之前的内容，例如“com.qihoo.cleandroid_cn:management”
					}
					//System输入出现很多的输出这里将一些手机自带的应用都过滤掉
					if(processName.contains("com.android")||processName.contains("cm.security")
							||processName.contains("android")|| processName.contains("launcher")
							|| processName.contains("input")|| processName.contains("home")
							|| processName.contains(Constant.THIS_APP_PACKAGE_NAME))
						continue;
					//获取包名
					processInfo.setPackName(processName);
					//根据包名获取应用信息
					try {
						//根据包名获取应用info
						PackageInfo packageInfo=pm.getPackageInfo(processName, 0);
												
						//**************获取应用程序的icon**************
						try {
							//加载图标
							Drawable appIcon = packageInfo.applicationInfo.loadIcon(pm);
							processInfo.setAppIcon(appIcon);
						} catch (OutOfMemoryError e) {
							// If loading the icon runs out of memory, the icon is left null here,
							// unlike the fallback below.
							processInfo.setAppIcon(null);
						}
											
						//**************-获取应用程序的名字**************
						String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
						processInfo.setAppName(appName);
					} catch (PackageManager.NameNotFoundException | OutOfMemoryError e) {
						//有些应用并无name，随意给个相应的
						processInfo.setAppName(processName);
						// When no package matches, the package name serves as the label and the
						// launcher icon is used.
						processInfo.setAppIcon(context.getResources().getDrawable(R.mipmap.ic_launcher_round));
					}
					if (processInfoList!=null&&processInfoList.size()>0) {
						for (ProcessInfo P : processInfoList) {
							// Entries merge by label: two processes of 3 MB and 2 MB with the same
							// label end as one entry of 5 MB, and the second ProcessInfo is
							// dropped.
							if(P.getAppName().equals(processInfo.getAppName())){
								//如果名称相同，就说明是同一个APP，然后把各个进程所占内存相加，一个APP就是所有同名进程占用内存的和******
								P.setMemSize(P.getMemSize()+memSize);
								continue processLoop;
							}
						}
					}
					// The caller's own package is never listed.
					if (!processName.equals(context.getPackageName())) {
						//此时就可以将一些APP的相关信息添加到list中
						processInfoList.add(processInfo);
					}
				}
			}//for

		}//if


		return processInfoList;
	}


	public static List<ProcessInfo> getTaskInfos1(Context context){
		//获取活动管理器
		ActivityManager am = (ActivityManager)context
				.getSystemService(Context.ACTIVITY_SERVICE);
		//获取内部包管理者,根据包名获取应用程序信息
		PackageManager pm = context.getPackageManager();
		Locale dl = Locale.getDefault();
		// The JVM-wide default locale is set to US for the whole scan and restored just before
		// returning. Other threads see US meanwhile, and an exception in between leaves it
		// changed.
		Locale.setDefault(Locale.US);
		//获取正在运行的进程信息
		List<AndroidAppProcess> appProcessList = getRunningAppProcesses();

		List<ProcessInfo> ProcessInfoList = new ArrayList<ProcessInfo>();
		
		
		
		if(appProcessList != null){
			processLoop:
			for (AndroidAppProcess p : appProcessList) {
				ProcessInfo processInfo = new ProcessInfo();
				String ProcessName = p.name;
				processInfo.setChecked(true);
				//获取进程占用内存，通过getProcessMemoryInfo方法
				android.os.Debug.MemoryInfo[] memoryInfos = am.getProcessMemoryInfo(new int[]{p.pid});
				android.os.Debug.MemoryInfo memoryInfo = memoryInfos[0];
				// The long literal keeps the kilobytes-to-bytes product in long arithmetic.
				long memSize = memoryInfo.getTotalPrivateDirty()*1024L  ;
				if(memSize >= 1024*1024){

					processInfo.setMemSize(memSize);
					//进程名为+前后两段通常为包名
					//进程分为前后台进程，前台进程为包名，后台进程为 包名：定时器 
					//所以做了如下处理，判断是否包含有 ： 将其分开，进行处理。
					if (ProcessName.contains(":")) {
						//获取其包名
						ProcessName = ProcessName.split(":")[0];
					}

				//System输入出现很多的输出这里将一些手机自带的应用都过滤掉
				if(ProcessName.contains("com.android")||ProcessName.contains("cm.security")
						||ProcessName.contains("android")|| ProcessName.contains("launcher")
						|| ProcessName.contains("input")|| ProcessName.contains("home")
						|| ProcessName.contains(Constant.THIS_APP_PACKAGE_NAME))
					continue;
				//获取进程包名
				processInfo.setPackName(ProcessName);
				//获取应用名称和图标
				try {
					ApplicationInfo applicationInfo = pm.getApplicationInfo(ProcessName, 0);
					//获取应用程序的icon
					try {
						Drawable appIcon = applicationInfo.loadIcon(pm);
						processInfo.setAppIcon(appIcon);
					} catch (OutOfMemoryError e) {
						// Here an icon load that runs out of memory falls back to the launcher
						// icon.
						processInfo.setAppIcon(context.getResources().getDrawable(R.mipmap.ic_launcher_round));
					}
					//获取应用程序的名字
					String ApplicationName = applicationInfo.loadLabel(pm).toString();
					processInfo.setAppName(ApplicationName);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					processInfo.setAppName(ProcessName);
					processInfo.setAppIcon(context.getResources().getDrawable(R.mipmap.ic_launcher_round));
				}
				if (ProcessInfoList != null && ProcessInfoList.size()>0) {
					for (ProcessInfo P : ProcessInfoList) {
						if(P.getAppName().equals(processInfo.getAppName())){
							//如果名称相同，就说明是同一个APP，然后把各个进程所占内存相加，一个APP就是所有同名进程占用内存的和******
							P.setMemSize(memSize + P.getMemSize());
							continue processLoop;
						}
					}
				}
				if(processInfo==null || processInfo.getPackName().equals(context.getPackageName()))
					continue ;
				//封装了进程的名称
				ProcessInfoList.add(processInfo);
			}
			}		
		}
		//还原默认语言
		Locale.setDefault(dl);
		return ProcessInfoList;

	}


	public static List<AndroidAppProcess> getRunningAppProcesses() {
		List<AndroidAppProcess> processes = new ArrayList<AndroidAppProcess>();
		// Each numeric directory under /proc is a pid; entries such as self, and entries that are
		// not directories, are skipped. AndroidAppProcess throws for pids that are not app
		// processes or cannot be read, and those are left out. Progress is printed to standard
		// output for every entry.
		File[] files = new File("/proc").listFiles();
		for (File file : files) {
			System.out.println("file------------>"+file.getAbsoluteFile());
			System.out.println("file--isDirectory()---------->"+file.isDirectory());
			if (!file.isDirectory()) {
				continue;
			}
			System.out.println("ProcessInfoProvider.getRunningAppProcesses");
			int pid;
			try {
				pid = Integer.parseInt(file.getName());
				System.out.println("pid1 = "+pid);
			} catch (NumberFormatException e) {
				System.out.println("ProcessInfoProvider.getRunningAppProcesses-----------1");
				continue;
			}
			System.out.println("pid = "+pid);

			try {
				processes.add(new AndroidAppProcess(pid));
				System.out.println("ProcessInfoProvider.getRunningAppProcesses-----------2");
			} catch (AndroidAppProcess.NotAndroidAppProcessException | IOException e) {
				// 不是应用进程或无法读取其信息时跳过
			}
		}
		return processes;
	}
}
